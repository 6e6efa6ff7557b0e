/*
 * Builds and shows two kinds of modal progress dialog from static factories, each inflating its
 * own layout and centering the window. When the inflated layout has a spinner image, its frame
 * animation starts once the window gains focus. finishProgressDelay swaps the progress bar for a
 * finish image and, through the instance's Handler, calls a listener after a delay; it does not
 * dismiss the dialog itself. dismissProgressDialog closes either kind and tolerates null.
 */
package com.melrovan.edu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovan.edu.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**Progress common dialog*/
public class ProgressDialog extends Dialog {
    
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context) {
        super(context);
    }
    
    /**
     * Runs on every focus change, so start can be called again on an animation that is already
     * running. The cast requires the spinner's background to be an AnimationDrawable.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView spinnerImageView =
            (ImageView) findViewById(R.id.spinnerImageView);
        if(spinnerImageView != null) {
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation =
                (AnimationDrawable) spinnerImageView.getBackground();
            // Start the animation
            frameAnimation.start();        
        }
    }
    
    /**
     * Dismiss a ProgressDialog
     */
    public static void dismissProgressDialog(ProgressDialog progress) {
        // Accepts null so callers can call this unconditionally on a field that may be unset.
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Hud progress circle<br>
     * 
     * @param context
     * @return
     */
    public static ProgressDialog showHudProgress(Context context){
        ProgressDialog dialog = new ProgressDialog(context,R.style.ProgressHUD);
        dialog.setContentView(R.layout.progress_hud);
        // Not cancelable, yet the key listener below still dismisses on a back press, so back
        // closes the HUD while outside touches do not.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog_tmp, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog_tmp.dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's default key
                // handling still runs afterwards.
                return false;
            }
        });
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f; // dim amount
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
    
    /**
     * Set a static message to screen, and notify the listener after delay millis
     * @param message If <b>null</b> it not be used.
     * @param delayMillis
     * @param delayDismissListener
     */
    public void finishProgressDelay(String message, int delayMillis,
    		DelayDismissListener delayDismissListener){
		// The current content view must contain the progress bar and finish image looked up below,
		// plus the hint view when a message is given. A null or empty message leaves the hint as
		// it was.
		if(!TextUtils.isEmpty(message)){
			TextView progress_hint_text = (TextView) findViewById(R.id.progress_hint_text);
	        progress_hint_text.setVisibility(View.VISIBLE);
	        progress_hint_text.setText(message);
	        progress_hint_text.invalidate();
		}
		
		ProgressBar circle_progressbar = (ProgressBar) findViewById(R.id.circle_progressbar);
		circle_progressbar.setVisibility(View.GONE);
        
        ImageView progress_finish_iv = (ImageView) findViewById(R.id.progress_finish_iv);
        progress_finish_iv.setVisibility(View.VISIBLE);
        
        // The listener travels in a Bundle as a Serializable, keyed by its interface's simple
        // name, and handleMessage reads it back with the same key. For example, delayMillis 1500
        // calls onDelayDismiss about 1.5 s later. Without a listener no message is posted.
        if(delayDismissListener != null){
        	Message msg = handler.obtainMessage();
        	Bundle bundle = new Bundle();
        	bundle.putSerializable(DelayDismissListener.class.getSimpleName(), delayDismissListener);
        	msg.setData(bundle);
        	handler.sendMessageDelayed(msg, delayMillis);
        }
	}
    
    /**
     * Created together with the dialog, so it binds to the looper of the thread that constructs
     * the dialog, and the delayed callback runs on that thread.
     */
    private MyHandler handler = new MyHandler(this);
    static class MyHandler extends Handler{
    	
    	WeakReference<ProgressDialog> progressDailog;
    	
    	public MyHandler(ProgressDialog progressDailog) {
    		this.progressDailog = new WeakReference<ProgressDialog>(progressDailog);
    	}


    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Bundle bundle = msg.getData();
    		// A failed cast, or an exception thrown by the callback, is caught and printed instead
    		// of propagating out of handleMessage.
    		try {
    			DelayDismissListener listener = 
    					(DelayDismissListener) bundle.getSerializable(DelayDismissListener.class.getSimpleName());
				if(listener != null){
					listener.onDelayDismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    }
    
    /**Execute after dismiss delay*/
    public interface DelayDismissListener extends Serializable{
    	void onDelayDismiss();
    }
    
    /**
     * Loading circle<br>
     * 
     * @param context
     * @param msg
     * @param cancelable whether the dialog can be dismissed with the back key
     */
    public static ProgressDialog showLoadingProgress(Context context, CharSequence msg, final boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context,R.style.diyDialogTheme);
        progressDialog.setContentView(R.layout.loading_progress);
        // A null or zero-length message hides the hint view instead of leaving an empty line.
        if (msg == null || msg.length() == 0)
        	progressDialog.findViewById(R.id.progress_hint_text).setVisibility(View.GONE);
        else
	        ((TextView) progressDialog.findViewById(R.id.progress_hint_text)).setText(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog_tmp, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back dismisses only when cancelable. setCancelable above also governs the
                    // default back handling, so a non-cancelable loading dialog stays up.
                    if(cancelable){
                        dialog_tmp.dismiss();
                    }
                }
                return false;
            }
        });
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        progressDialog.show();
        return progressDialog;
    }
    
}
