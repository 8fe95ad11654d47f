/*
 * Checks the name, e-mail and password, then creates the account with Firebase Auth. On success it
 * builds a User, which user.update writes to Firestore. The answer comes back through
 * onDownloadResult: success saves the user and has LoginActivity show the profile, and failure
 * shows the message as a toast.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import callbacks.DownloadCallback;
import dates.DatePickerHelper;
import helpers.ToastHelper;
import model.DownloadResult;
import model.User;
import ricci.software.puxaassunto.LoginActivity;
import riccisoftware.puxaassunto.R;

/**
 * LoginActivity's register tab: creates the account, writes the name and birth date to its
 * USUARIOS/<uid> document (user.update), stores the user in the session and has LoginActivity
 * show the profile. The name follows the profile's rule (6 characters or more, with a space).
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, DownloadCallback {

    private EditText name;
    private EditText email;
    private EditText password;
    private TextView birthDate;
    private User user;
    private Toast toast;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        name = view.findViewById(R.id.edt_nome_cadastro);
        email = view.findViewById(R.id.edt_email_cadastro);
        password = view.findViewById(R.id.edt_senha_cadastro);
        birthDate = view.findViewById(R.id.text_nascimento_cadastro);
        // Each tap opens a picker on today's date. The chosen date is written to the view as
        // "dd/MM/yyyy" and later read back from its text.
        birthDate.setOnClickListener(v -> new DatePickerHelper(requireActivity(),
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()), Calendar.getInstance(), birthDate).show());
        view.findViewById(R.id.btn_cadastrar).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final String nome = name.getText().toString().trim();
        final String mail = email.getText().toString().trim();
        final String pass = password.getText().toString();
        // "Ana Li" has 6 characters and a space, so it passes. "Ana" is too short and "Anabela"
        // has no space, so both fail.
        if (nome.length() < 6 || !nome.contains(" ")) {
            name.setError(getString(R.string.nomeinvalido));
            return;
        }
        if (mail.isEmpty()) {
            email.setError(getString(R.string.vazioOuInvalido));
            return;
        }
        if (pass.isEmpty()) {
            password.setError(getString(R.string.vazioOuInvalido));
            return;
        }
        // The fields are checked in order, and the first failure sets an error and stops, so no
        // account is created.
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(mail, pass).addOnCompleteListener(requireActivity(), task -> {
            if (task.isSuccessful()) {
                // The user is kept in a field because onDownloadResult, called later by update,
                // saves this same object.
                user = new User();
                user.setName(nome);
                user.setEmail(mail);
                user.setPassword(pass);
                // The birth date is whatever text the view shows when the button is tapped.
                user.setBirthDate(birthDate.getText().toString());
                user.setUid(auth.getUid());
                // Passes this fragment as the DownloadCallback, so the write's outcome reaches
                // onDownloadResult.
                user.update(auth, FirebaseFirestore.getInstance(), requireActivity(), false, this);
            } else {
                toast = ToastHelper.showToast(toast, task.getException().getMessage(), requireActivity());
            }
        });
    }

    @Override
    public void onDownloadResult(DownloadResult result) {
        // By this point the Auth account already exists, whatever the result of the write.
        if (result.isSuccess()) {
            user.save(requireContext());
            ((LoginActivity) requireActivity()).initViews();
        } else {
            // Shows the failure message from update. The user is not saved, and the register tab
            // stays shown.
            toast = ToastHelper.showToast(toast, result.getMessage(), requireActivity());
        }
    }
}
