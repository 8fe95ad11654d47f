/*
 * Checks that both fields are filled, then signs in with Firebase Auth. On success it reads the
 * account's Firestore document, builds a User from the typed e-mail and password, the uid and the
 * document's name and birth date, saves it, and asks LoginActivity to rebuild its views. On
 * failure it shows the Auth error as a toast.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import helpers.ToastHelper;
import model.User;
import ricci.software.puxaassunto.LoginActivity;
import riccisoftware.puxaassunto.R;

/**
 * LoginActivity's sign-in tab: signs the e-mail and password in, takes the name and birth date
 * from the account's USUARIOS/<uid> document, stores the user in the session and has
 * LoginActivity show the profile.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    private EditText email;
    private EditText password;
    private Toast toast;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        email = view.findViewById(R.id.edt_email_login);
        password = view.findViewById(R.id.edt_senha_login);
        view.findViewById(R.id.btn_entrar_login).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The e-mail is trimmed and the password is used exactly as typed. The e-mail is checked
        // first, so only one field shows an error at a time.
        final String mail = email.getText().toString().trim();
        final String pass = password.getText().toString();
        if (mail.isEmpty()) {
            email.setError(getString(R.string.vazioOuInvalido));
            return;
        }
        if (pass.isEmpty()) {
            password.setError(getString(R.string.vazioOuInvalido));
            return;
        }
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // call completes.
        auth.signInWithEmailAndPassword(mail, pass).addOnCompleteListener(requireActivity(), task -> {
            if (task.isSuccessful()) {
                // getUid is read only after a successful sign-in, so it names the account just
                // signed in.
                FirebaseFirestore.getInstance().collection("USUARIOS").document(auth.getUid()).get()
                        .addOnCompleteListener(requireActivity(), doc -> {
                            User user = new User();
                            user.setEmail(mail);
                            user.setPassword(pass);
                            user.setUid(auth.getUid());
                            // A failed read or a missing document leaves data null. The user is
                            // then saved without a name or birth date.
                            Map<String, Object> data = doc.isSuccessful() ? doc.getResult().getData() : null;
                            if (data != null) {
                                user.setName((String) data.get("nome"));
                                user.setBirthDate((String) data.get("aniversario"));
                            }
                            // The session is saved before initViews, so the profile it shows can
                            // read the stored user.
                            user.save(requireContext());
                            ((LoginActivity) requireActivity()).initViews();
                        });
            } else {
                // Keeps the returned toast, so the next error cancels this one.
                toast = ToastHelper.showToast(toast, task.getException().getMessage(), requireActivity());
            }
        });
    }
}
