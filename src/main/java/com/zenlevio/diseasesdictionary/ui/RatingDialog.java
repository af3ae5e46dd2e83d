/*
 * Shows a custom rate-or-exit dialog and passes button taps to a caller-supplied listener. A
 * caller uses show to store the listener and mode, and the dialog is built only when the mode is
 * 1. The buttons never close the dialog themselves, so the caller closes it through dismiss,
 * usually from inside onRate or onExit.
 */
package com.zenlevio.diseasesdictionary.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.zenlevio.diseasesdictionary.R;

public class RatingDialog {

    private Context context;

    private Dialog dialog;

    /**
     * Defaults to 0. Any value other than 1 makes show do nothing, and an earlier dialog keeps its
     * reference.
     */
    private int mode;

    public RatingDialog(Context context){
        this.context = context;
    }

    private void showRatingDialog(String message) {
        //if 1, show rating. Else not.
        if (mode == 1){
            //custom alert dialog
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If setting the transparent background fails, the trace is printed and the dialog is
            // still shown, with its default background.
            try{
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }catch(Exception e){
                e.printStackTrace();
            }

            dialog.setContentView(R.layout.rating_dialog);

            // Looked up in the rating_dialog layout. A missing id returns null, and setText then
            // throws.
            TextView dialogDescription = (TextView) dialog.findViewById(R.id.tvDescription);
            dialogDescription.setText(message);

            TextView rateButton = (TextView) dialog.findViewById(R.id.bt_rate);
            TextView exitButton = (TextView) dialog.findViewById(R.id.bt_exit);

            // rate application button
            rateButton.setOnClickListener(rateClickListener);
            exitButton.setOnClickListener(exitClickListener);

            dialog.show();
        }
    }

    public void dismiss(){
		if(dialog != null){
			// cancel runs before dismiss so that any cancel handling fires. The null check makes
			// calls before the first show harmless.
			dialog.cancel();
			dialog.dismiss();
		}
	}

	public void show(int mode, RatingDialogListener listener, String message){
        // The listener is stored before the dialog is built. Both click listeners read this field
        // at tap time, so they always use the most recent listener.
        this.listener = listener;
        this.mode = mode;
		showRatingDialog(message);
	}


	//rate us button
	private OnClickListener rateClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
            // A null listener is allowed, and taps are then ignored.
            if(listener != null)
                listener.onRate();
		}
	};

	//exit application button
	private OnClickListener exitClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
            if(listener != null)
                listener.onExit();
		}
	};

	/**
	 * Set only through show. It stays null until the first call.
	 */
	private RatingDialogListener listener;

	public interface RatingDialogListener{
		public void onRate();
		public void onExit();
	}
}
