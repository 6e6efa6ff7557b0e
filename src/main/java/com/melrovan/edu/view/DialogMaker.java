/*
 * Static factory methods that build, show and return themed dialogs: a one-button dialog, a
 * two-button dialog, a countdown dialog, a dialog around a caller-supplied view, a network-failure
 * notice and a platform AlertDialog. Each routes button clicks and dismissal to an optional
 * DialogStatusListener. The countdown dialog drives its seconds display through StaticHandler,
 * which posts a message every 1000 ms carrying the remaining count in arg1. Dismissing that dialog
 * removes any pending message.
 */
package com.melrovan.edu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovan.edu.R;

import java.lang.ref.WeakReference;

public class DialogMaker extends Dialog {

    public static final int WRAP_CONTENT = 0;
    public static final int MATCH_PARENT = 1;
    /**
     * The constructor stores the dialog in a WeakReference, and handleMessage reads it from there.
     * Ticks therefore act only on the countdown dialog that owns the handler.
     */
    private static final int MSG_START_COUNT_DOWN = 0x3eb;

    public DialogMaker(Context context) {
        super(context);
    }

    public DialogMaker(Context context, int theme) {
        super(context, theme);
    }

    protected DialogMaker(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * content is typed generically so callers can pass a String or a SpannableString; any other
     * type, including null, leaves the content text empty. The button dismisses the dialog before
     * calling onPositiveClick, and this factory leaves cancelability unchanged.
     */
    public static <T> DialogMaker singleButtonDialog(String title, T content, String posBtnText, Activity activity,
                                                     final DialogStatusListener statusListener) {
        final DialogMaker mDialog = new DialogMaker(activity, R.style.diyDialogTheme);
        mDialog.setContentView(R.layout.dialog_style_single_btn);

        TextView dialogTitle = mDialog.findViewById(R.id.dialog_title);
        TextView dialogContent = mDialog.findViewById(R.id.dialog_content);
        TextView positiveButton = mDialog.findViewById(R.id.positive_button);


        // An empty or null title hides the title view, but setText still runs on it either way.
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        }

        dialogTitle.setText(title);

        if (content instanceof String) {
            dialogContent.setText((String) content);
        } else if (content instanceof SpannableString) {
            dialogContent.setText((SpannableString) content);
        } else {
            dialogContent.setText(null);
        }

        // The button keeps the layout's default label when posBtnText is empty or null.
        if (!TextUtils.isEmpty(posBtnText)) {
            positiveButton.setText(posBtnText);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (statusListener != null) {
                    statusListener.onPositiveClick();
                }
            }
        });
        mDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (statusListener != null) {
                    statusListener.onDisimiss();
                }
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * Both the back key and outside touches are disabled, so the dialog closes through its two
     * buttons or through dismiss on the returned object. Unlike singleButtonDialog, each button
     * here calls the listener before dismissing.
     */
    public static DialogMaker coupleButtonDialog(String title, String content, String positiveText, String negativeText,
                                                 Activity activity, final DialogStatusListener statusListener) {
        final DialogMaker mDialog = new DialogMaker(activity, R.style.diyDialogTheme);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_style_couple_btn);

        TextView dialogTitle = mDialog.findViewById(R.id.dialog_title);
        TextView dialogContent = mDialog.findViewById(R.id.dialog_content);
        TextView negativeButton = mDialog.findViewById(R.id.negative_button);
        TextView positiveButton = mDialog.findViewById(R.id.positive_button);

        dialogTitle.setText(title);
        dialogContent.setText(content);


        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null) {
                    statusListener.onPositiveClick();
                }
                mDialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null) {
                    statusListener.onNegativeClick();
                }
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (statusListener != null) {
                    statusListener.onDisimiss();
                }
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * Shows starSeconds at once and counts down once per second; for a non-negative start, the
     * dialog dismisses itself one tick after 0 is shown. For example, starSeconds 3 shows 3, 2, 1
     * and 0 at 0, 1, 2 and 3 s, and the dialog is dismissed at 4 s. Neither the back key nor an
     * outside touch can close it.
     */
    public static DialogMaker showCountdownDialog(int starSeconds, Activity activity,
                                                  final DialogStatusListener statusListener) {
        final DialogMaker dialogMaker = new DialogMaker(activity, R.style.diyDialogTheme);
        // StaticHandler reads the owner activity to stop ticking once that activity is finishing.
        dialogMaker.setOwnerActivity(activity);
        dialogMaker.setCanceledOnTouchOutside(false);
        dialogMaker.setCancelable(false);
        // Handler() binds to the looper of the calling thread, so this method must run on a thread
        // with a Looper, normally the main thread that owns the dialog's views.
        final StaticHandler staticHandler = new StaticHandler(dialogMaker);
        dialogMaker.setContentView(R.layout.dialog_style_countdown_enter_discuss);
        TextView showSeconds = dialogMaker.findViewById(R.id.secont_text);
        TextView positiveButton = dialogMaker.findViewById(R.id.positive_button);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null) {
                    statusListener.onPositiveClick();
                }
                dialogMaker.dismiss();
            }
        });


        dialogMaker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing every pending message on dismiss stops the countdown whether the dialog
                // closed through the button or through the countdown itself.
                staticHandler.removeCallbacksAndMessages(null);
                if (statusListener != null) {
                    statusListener.onDisimiss();
                }
            }
        });


        Message message = staticHandler.obtainMessage();
        message.what = MSG_START_COUNT_DOWN;
        message.arg1 = starSeconds;
        showSeconds.setText(String.valueOf(starSeconds));
        // The first tick is delayed by one second; handleMessage posts each later tick with arg1
        // one lower.
        staticHandler.sendMessageDelayed(message, 1000);
        dialogMaker.show();
        return dialogMaker;
    }

    /**
     * widthFactor and heightFactor are fractions of the display size, and 0 means wrap content;
     * for example, widthFactor 0.8 on a 1080-pixel-wide display gives a width of 864. confirmView
     * and cancelView are optional views whose clicks notify the listener and then dismiss the
     * dialog.
     */
    public static DialogMaker showCustomDialog(Activity activity, View contentView, int gravity, final View confirmView,
                                               final View cancelView, double widthFactor, double heightFactor, boolean cancelable,
                                               final DialogStatusListener statusListener) {
        final DialogMaker dialog = new DialogMaker(activity, R.style.dialog_no_title_no_background);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // The comparison is exact, so only a factor of exactly 0 selects wrap content.
                if (widthFactor == 0f) {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.width = (int) (display.getWidth() * widthFactor);
                }
                if (heightFactor == 0f) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.height = (int) (display.getHeight() * heightFactor);
                }
                lp.gravity = gravity;
            }
        }

        // A view can have only one parent, so contentView is first detached from any earlier
        // parent. Without this, setContentView throws IllegalStateException when the same view is
        // reused in another dialog.
        ViewGroup viewGroup = (ViewGroup) contentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(contentView);
        }

        dialog.setContentView(contentView);
        // Applied as given; with false, neither the back key nor an outside touch closes the
        // dialog.
        dialog.setCancelable(cancelable);

        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statusListener != null) {
                        statusListener.onPositiveClick();
                    }
                    dialog.dismiss();
                }
            });
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statusListener != null) {
                        statusListener.onNegativeClick();
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (statusListener != null) {
                    statusListener.onDisimiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows the connection-failure string as the title of a one-button dialog with no content, the
     * default button label and no listener.
     */
    public static void showNoNetWorkDialog(Activity activity) {
        DialogMaker.singleButtonDialog(activity.getResources().getString(R.string.connection_fail_hint), null, null,
                activity, null);
    }

    /**
     * Uses the platform AlertDialog rather than this class. An empty title falls back to the fixed
     * title "提示", empty content leaves out the message, and both button labels are fixed.
     * AlertDialog closes itself after either button, so the listener only learns which button was
     * pressed; no dismiss listener is set, so onDisimiss is not called from here.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String content, boolean canUseBackKey,
                                              final DialogStatusListener statusListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else {
            builder.setTitle("提示");
        }

        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statusListener != null) {
                    statusListener.onPositiveClick();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statusListener != null) {
                    statusListener.onNegativeClick();
                }
            }
        });

        // canUseBackKey becomes the dialog's cancelable flag.
        builder.setCancelable(canUseBackKey);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    /**
     * Abstract, but every method has an empty body, so callers subclass it anonymously and
     * override only the callbacks they need.
     */
    public static abstract class DialogStatusListener {
        public void onNegativeClick() {
        }

        public void onPositiveClick() {
        }

        public void onDisimiss() {
        }
    }

    /**
     * 静态Handler
     */
    private static class StaticHandler extends Handler {
        /**
         * The class is static and nested, so it holds no reference to an outer instance; the
         * dialog is reached only through this weak reference.
         */
        WeakReference<DialogMaker> weakReference;

        public StaticHandler(DialogMaker dialogMaker) {
            this.weakReference = new WeakReference<>(dialogMaker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_START_COUNT_DOWN) {
                DialogMaker dialogMaker = weakReference.get();
                Activity owner = dialogMaker == null ? null : dialogMaker.getOwnerActivity();
                // Stops ticking when the dialog has been collected or its owner activity is
                // finishing, so no view update runs against a dead window.
                if (dialogMaker == null || (owner != null && owner.isFinishing())) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                int countDown = msg.arg1 - 1;
                // countDown reaches -1 one tick after 0 was shown; that tick dismisses the dialog
                // instead of showing a value.
                if (countDown == -1) {
                    if (dialogMaker != null) {
                        dialogMaker.dismiss();
                    }
                    removeCallbacksAndMessages(null);
                    return;
                }

                // The seconds view is looked up again on each tick instead of being held, so the
                // handler keeps no strong reference into the dialog's views.
                TextView secont = dialogMaker.findViewById(R.id.secont_text);
                secont.setText(String.valueOf(countDown));
                Message countdownMessage = obtainMessage();
                countdownMessage.what = MSG_START_COUNT_DOWN;
                countdownMessage.arg1 = countDown;
                // Each tick posts the next, so one message is pending at a time;
                // removeCallbacksAndMessages in the dismiss listener breaks this chain.
                sendMessageDelayed(countdownMessage, 1000);
            }
        }
    }
}
