/*
 * Renders a fill-in-the-blank question as a sequence of one-character cells: fixed text cells show
 * the right text, and blank cells are EditTexts. Blank EditTexts are collected in editTextList in
 * bind order, and that order defines the answer order. A single shared TextWatcher is attached
 * only to the current focus cell, which is the first empty one. Typed input is pulled out of that
 * cell and spread one character per empty cell. updateAnswer then rebuilds the grouped answer for
 * the listener once every cell is filled. changeStatus suppresses the watcher while the code
 * itself changes text.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovan.edu.Bean.DoExercise.FillTextBean;
import com.melrovan.edu.R;

import java.util.ArrayList;
import java.util.List;

public class DoExerciseDoFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Each bean is one cell. isBlank chooses between an input box and fixed text.
     */
    private List<FillTextBean> dataList =  new ArrayList<>();

    private Context context;

    private ItemClickListener listener;

    /**
     * When this is true, cells are read-only and show the user's stored answers coloured against
     * the right text.
     */
    private Boolean hasDone = false;

    private String writeAnswer = "";

    /**
     * This holds the right answer's segments separated by "___". Only each segment's length is
     * used, to regroup the written characters.
     */
    private String rightAnswer = "";

    /**
     * This holds the blank EditTexts in the order they were bound. An index in this list is a
     * cell's place in the answer.
     */
    private List<EditText> editTextList = new ArrayList<>();

    private boolean answerRight;

    public DoExerciseDoFillAdapter(Context context,String questionType){
        this.context = context;
    }

    public void setList(List<FillTextBean> list){
        this.dataList = list;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void setHasDone(Boolean hasDone){
        this.hasDone = hasDone;
    }

    /**
     * This freezes every registered cell: each loses focusability and the shared watcher, so no
     * further input is redistributed.
     */
    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;

        for(int i=0;i<this.editTextList.size();i++){
            EditText editText = this.editTextList.get(i);
            editText.setFocusable(false);
            editText.removeTextChangedListener(textWatcher);
        }
    }

    public void setRightightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexercise_do_fill_item, parent, false);
        return new DoExerciseFillTextViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FillTextBean fillTextBean = this.dataList.get(position);

        DoExerciseDoFillAdapter.DoExerciseFillTextViewHolder viewHolder = (DoExerciseDoFillAdapter.DoExerciseFillTextViewHolder) holder;

        // In review mode, userText is compared with rightText, so getUserText must not return null
        // for a blank cell.
        if(this.hasDone){
            if(fillTextBean.isBlank()){
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setFocusable(false);
                String userText = fillTextBean.getUserText();
                String rightText = fillTextBean.getRightText();
                viewHolder.editText.setText(userText);
                if(userText.equals(rightText)){
                    viewHolder.editText.setTextColor(context.getResources().getColor(R.color.finish_color));
                }else {
                    viewHolder.editText.setTextColor(context.getResources().getColor(R.color.red));
                }
            }else {
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);

                viewHolder.textView.setText(fillTextBean.getRightText());
            }
        }else {
            if(fillTextBean.isBlank()){
                viewHolder.textView.setVisibility(View.GONE);
                // The tag links the view to its bean. The focus listener, the watcher and
                // getEdittingView all read the bean back through this tag.
                viewHolder.editText.setTag(fillTextBean);
                // The contains check keeps a recycled holder that is bound again from being added
                // twice.
                if(!editTextList.contains(viewHolder.editText)){
                    editTextList.add(viewHolder.editText);
                }
                viewHolder.editText.setVisibility(View.VISIBLE);
                // Only the cell whose bean is flagged as focus gets the selected shape and the
                // keyboard. Tapping any other cell sends focus back to the first empty cell.
                viewHolder.editText.setOnFocusChangeListener((v, hasFocus) -> {
                    if(!hasFocus){
                        viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_normal_shape);
                    }else {
                        FillTextBean bean = (FillTextBean) viewHolder.editText.getTag();
                        if(bean.isFocus()){
                            viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_select_shape);
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(viewHolder.editText, 0);
                        }else {
                            viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_normal_shape);
                            addFocusEditViewListener();
                        }
                    }
                });

                // The focus cell is chosen again after every bind, so newly bound cells are
                // counted.
                addFocusEditViewListener();

                // The delete key works per cell. If this cell is empty, the previous cell is
                // cleared, so with cells "a","b","" and focus on the third, delete clears "b".
                // Otherwise this cell is cleared. Either way focus moves to the first empty cell.
                viewHolder.editText.setOnKeyListener((v, keyCode, event) -> {
                    int thisPosition = getEdittextPosition(viewHolder.editText);
                    // Only key-down is handled, so one press acts once even though a key-up event
                    // follows.
                    if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                        if(viewHolder.editText.getText().toString().isEmpty()){
                            int prePosition = thisPosition - 1;
                            if(prePosition>=0){
                                EditText preEditText = editTextList.get(prePosition);
                                // Setting changeStatus to 1 makes the watcher ignore this
                                // programmatic setText. The bean is updated by hand to match.
                                changeStatus = 1;
                                preEditText.setText("");
                                FillTextBean preFillTextBean = (FillTextBean) preEditText.getTag();
                                preFillTextBean.setUserText("");
                                changeStatus = 0;
                            }
                            addFocusEditViewListener();
                            updateAnswer();

                            // Returning true consumes the key, so the EditText's own delete
                            // handling does not also run.
                            return true;
                        }else {
                            if(!viewHolder.editText.getText().toString().isEmpty()){
                                changeStatus = 1;
                                viewHolder.editText.setText("");
                                FillTextBean currentFillTextBean = (FillTextBean) viewHolder.editText.getTag();
                                currentFillTextBean.setUserText("");
                                changeStatus = 0;

                                addFocusEditViewListener();
                                updateAnswer();

                                return true;
                            }
                        }
                    }

                    return false;
                });
            }else {
                // A recycled holder may have been a blank cell before, so its EditText is taken
                // out of the answer order.
                editTextList.remove(viewHolder.editText);
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);

                viewHolder.textView.setText(fillTextBean.getRightText());
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }


    public interface ItemClickListener {
        void updateAnswer(String answer);
    }

    static class DoExerciseFillTextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        EditText editText;

        public DoExerciseFillTextViewHolder(View v) {
            super(v);
            this.textView = v.findViewById(R.id.text_tv);
            this.editText = v.findViewById(R.id.edit_tv);
        }
    }

    /**
     * The lookup compares by hashCode and falls back to 0 when the view is not found.
     */
    private int getEdittextPosition(EditText thisEditText){
        int position = 0;

        for(int i=0;i<this.editTextList.size();i++){
            EditText nextEditText = this.editTextList.get(i);
            if(thisEditText.hashCode() == nextEditText.hashCode()){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * This returns the index of the first empty cell, or the last index when all are filled, or 0
     * for an empty list. For example, "a","","c" gives 1 and "a","b" gives 1.
     */
    private int getFirstFocusPosition(){
        int position = 0;

        for(int i=0;i<this.editTextList.size();i++){
            EditText nextEditText = this.editTextList.get(i);
            String editStr = nextEditText.getText().toString();

            if(editStr.isEmpty()){
                position = i;
                break;
            }

            if(i==this.editTextList.size()-1){
                position = i;
            }
        }

        return position;
    }

    /**
     * This returns the cell whose bean is flagged as focus, or null when none is.
     */
    private EditText getEdittingView(){
        EditText focusEditView = null;
        for(int i=0;i<this.editTextList.size();i++){
            EditText nextEditText = this.editTextList.get(i);
            FillTextBean nextFillTextBean = (FillTextBean) nextEditText.getTag();
            if(nextFillTextBean.isFocus()){
                focusEditView = nextEditText;
                break;
            }
        }

        return focusEditView;
    }

    /**
     * A value of 0 lets the watcher handle user typing, and 1 makes it ignore text set by this
     * adapter. addFocusEditViewListener resets it to 0.
     */
    int changeStatus = 0;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whatever was typed into the focus cell is taken out, and that cell is cleared. The
            // text is then handed to setUserAnswer. For example, pasting "xy" fills the first two
            // empty cells with "x" and "y".
            if(changeStatus == 0){
                changeStatus = 1;
                String newText = editable.toString();
                EditText focusEditView = getEdittingView();
                // This setText fires the same watcher again. It returns early because changeStatus
                // is already 1.
                focusEditView.setText("");
                FillTextBean focusFillTextBean = (FillTextBean) focusEditView.getTag();
                focusFillTextBean.setUserText("");
                setUserAnswer(newText);
                updateAnswer();
                // This runs last, re-attaching the watcher to the new first empty cell and
                // re-enabling it.
                addFocusEditViewListener();
            }
        }
    };

    /**
     * This detaches the watcher from every cell and clears every focus flag, then flags and
     * attaches only the chosen cell, so exactly one cell listens for input.
     */
    private void addFocusEditViewListener(){
        int focusPosition = getFirstFocusPosition();

        for(int i=0;i<this.editTextList.size();i++){
            EditText nextEditText = this.editTextList.get(i);
            FillTextBean nextFillTextBean = (FillTextBean) nextEditText.getTag();
            nextFillTextBean.setFocus(false);
            nextEditText.removeTextChangedListener(this.textWatcher);
            if(i == focusPosition){
                nextFillTextBean.setFocus(true);
                nextEditText.requestFocus();
                nextEditText.addTextChangedListener(this.textWatcher);
            }
        }
        changeStatus = 0;
    }

    /**
     * Cells are concatenated up to the first empty one, so a gap truncates the answer. For
     * example, "a","","c" yields "a".
     */
    private String getUserAnswer(){
        String userAnswer = "";
        for(int i=0;i<this.editTextList.size();i++){
            EditText nextEditText = this.editTextList.get(i);

            String editStr = nextEditText.getText().toString();
            if(!editStr.isEmpty()){
                userAnswer += editStr;
            }else {
                break;
            }
        }

        return userAnswer;
    }

    /**
     * For each character, this fills the first empty cell in list order with it and updates that
     * cell's bean to match.
     */
    private void setUserAnswer(String answer){
        for(int i=0;i<answer.length();i++){
            for(int j=0;j<this.editTextList.size();j++){
                EditText nextEditText = this.editTextList.get(j);
                String answerStr = String.valueOf(answer.charAt(i)) ;

                String editStr = nextEditText.getText().toString();
                if(editStr.isEmpty()){
                    nextEditText.setText(answerStr);
                    FillTextBean nextFillTextBean = (FillTextBean) nextEditText.getTag();
                    nextFillTextBean.setUserText(answerStr);
                    break;
                }
            }
        }
    }

    /**
     * This reports only when a listener is set, the question is not done, and every cell holds one
     * character. For example, with rightAnswer "ab___c" and cells "x","y","z", the segment lengths
     * 2 and 1 give "xy___z". A segment that would run past the written text is skipped.
     */
    private void updateAnswer(){
        if(this.listener!=null){
            if(!this.hasDone){
                this.writeAnswer = getUserAnswer();
                if(this.writeAnswer.length() == this.editTextList.size()){
                    // 完成答案的填写
                    String[] rightAnswerArray = this.rightAnswer.split("___");
                    String answerFinish = "";
                    int allLenth = 0;
                    for(int i=0;i<rightAnswerArray.length;i++){
                        String itemRightAnswer = rightAnswerArray[i];
                        int itemRightAnswerLength = itemRightAnswer.length();

                        int nextAllLenth = allLenth + itemRightAnswerLength;
                        if(  nextAllLenth <= this.writeAnswer.length() ){
                            if( i > 0 ){
                                answerFinish += "___";
                            }
                            answerFinish += this.writeAnswer.substring(allLenth,nextAllLenth);

                            allLenth += itemRightAnswerLength;
                        }
                    }

                    this.listener.updateAnswer(answerFinish);
                }
            }
        }
    }
}
