/*
 * Builds a frame that holds the bottle image centred at its natural size. A tap anywhere on the
 * frame turns the bottle forward by whole turns plus a random angle.
 */
package fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.Random;

import riccisoftware.puxaassunto.R;

/**
 * The bottle game ("Jogo da garrafa"): a tap spins the bottle to a random angle.
 */
public class BottleGameFragment extends Fragment {

    private final Random random = new Random();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(inflater.getContext());
        final ImageView bottle = new ImageView(inflater.getContext());
        bottle.setId(R.id.garrafa);
        bottle.setImageResource(R.drawable.garrafa);
        root.addView(bottle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(v -> spin(bottle));
        return root;
    }

    /** Two to four whole turns, then a random angle. */
    private void spin(ImageView bottle) {
        final float turns = 360f * (2 + random.nextInt(3));
        // Stops any spin still running, so a tap during a spin starts the new one from the angle
        // the bottle has reached.
        bottle.animate().cancel();
        // The target first drops the part of a turn in the current angle, then adds the turns and
        // 0 to 359 degrees. From 400 degrees, with 720 and 90, it goes to 400 - 40 + 720 + 90 =
        // 1170, over two seconds.
        bottle.animate()
                .rotation(bottle.getRotation() - bottle.getRotation() % 360 + turns + random.nextInt(360))
                .setDuration(2000)
                .start();
    }
}
