/*
 * Builds and shows modal alert dialogs: the three shorter methods fill in defaults and delegate to
 * showDialog, which wires both buttons to an optional callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    public static void showAlert(Activity context, String message, String positiveButtonText){
        showDialog(context,"", message,positiveButtonText,"",null);
    }

    public static void showAlertWithCallback(Activity context, String message, String positiveButtonText
            , final DialogCallback callback){
        showAlertWithButton(context,message,positiveButtonText,"",callback);
    }

    public static void showAlertWithButton(Activity context, String message, String positiveButtonText
            ,String negativeButtonText, final DialogCallback callback){
        showDialog(context,"",message,positiveButtonText,negativeButtonText,callback);
    }

    /**
     * Needs an Activity, not an application context, because the dialog attaches to that
     * Activity's window.
     */
    public static void showDialog(Activity context,String title, String message, String positiveButtonText,String negativeButtonText
            , final DialogCallback callback){

        AlertDialog.Builder builder = new  AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null callback, as showAlert passes, pressing the button only closes the
                // dialog.
                if(callback !=null)
                    callback.onPositive();
            }
        });
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback !=null)
                    callback.onNegative();
            }
        });
        // Back presses and outside touches cannot close it, so only a button press ends the dialog
        // and reaches the callback.
        builder.setCancelable(false);
        builder.show();

    }


}
