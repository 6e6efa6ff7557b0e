/*
 * A dialog that asks whether to give up a retake and offers redo, confirm and cancel buttons. Each
 * button dismisses the dialog and then reports the choice to an optional listener, and the message
 * is built from the completed and remaining attempt counts.
 */
package com.melrovan.edu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovan.edu.R;

public class DoExamRecordDialog extends Dialog {
    private Context context;
    private Integer completedCount;
    private Integer lastCount;
    private DoExamRecordDialogClickListener listener;


    /**
     * Only stores the arguments; the views are built in onCreate when the dialog is first shown.
     * completedCount and lastCount must be non-null, because onCreate unboxes them.
     */
    public DoExamRecordDialog(Context context,
                              Integer completedCount,
                              Integer lastCount,
                              DoExamRecordDialogClickListener listener) {
        super(context);
        this.context = context;
        this.completedCount = completedCount;
        this.lastCount = lastCount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doexam_record_dialog);
        TextView title_tv = findViewById(R.id.title_tv);
        TextView message_tv = findViewById(R.id.message_tv);
        TextView cancel_btn = findViewById(R.id.cancel_btn);
        TextView sure_btn = findViewById(R.id.sure_btn);
        TextView redo_btn = findViewById(R.id.redo_btn);

        title_tv.setText("确定放弃重考？");
        // The total number of allowed attempts is the sum of completed and remaining ones; for
        // example, completedCount 1 and lastCount 2 show 3 allowed and 1 taken.
        message_tv.setText("本次考试可以重复考" + (completedCount + lastCount)
                + "次,您已考" + completedCount + "次,放弃重考可结束考试并查看答案。");

        // Each button dismisses before notifying the listener, so the callback runs with the
        // dialog already closing.
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.clickSure();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.clickCancel();
                }
            }
        });

        redo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.clickRedo();
                }
            }
        });

    }

    public interface DoExamRecordDialogClickListener {
        public void clickRedo();

        public void clickSure();

        public void clickCancel();
    }

}
