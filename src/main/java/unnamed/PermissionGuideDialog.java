/*
 * Shows a dialog that asks the user to grant extra permissions and names the device manufacturer
 * in its message. The custom button works in two steps: the first tap relabels it and opens the
 * app's settings screen, and a later tap reports confirmation to the host and closes the dialog.
 * The OK button confirms the same way. Callbacks reach the host only when the host Activity
 * implements DialogListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PermissionGuideDialog extends DialogFragment {
    private String param1Value;
    private String param2Value;
    /**
     * Set in onAttach when the host Activity implements DialogListener; both confirm paths call
     * onConfirm on it.
     */
    DialogListener listener;

    public interface DialogListener {
        public void onConfirm();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are optional; without an arguments Bundle the two fields stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView =
                LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xiomi_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(rootView).create();
        final Button button = (Button) rootView.findViewById(R.id.clove_take_me_there);
        TextView messageTv = ((TextView) rootView.findViewById(R.id.clove_dialog_message_tv));
        messageTv.setText(
                String.format(getString(R.string.need_perssions_message), Build.MANUFACTURER));
        button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The step is tracked by the button's current label. While it reads the
                // take-me-there text, a tap switches to the done text and opens settings; any
                // other label confirms and dismisses.
                if (button.getText().toString().equalsIgnoreCase(getString(R.string.take_me_there))) {
                    button.setText(getString(R.string.i_have_done));
                    ReflexIntents.openAppSettings(getActivity());
                } else {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView); // show the inflated view as the dialog content
        // Outside touches don't close the dialog, so the user leaves through its buttons or Back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                        dismiss();
                    }
                });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return dialog;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host Activity is checked as a listener; a parent fragment is never used.
        if (getActivity() instanceof DialogListener) {
            listener = (DialogListener) getActivity();
        }
    }
}
