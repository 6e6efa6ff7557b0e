/*
 * Drives a fill-in-the-blank question in which each list item is one cell: fixed cells show their
 * text, and blank cells are EditTexts the learner types into. Bound blank cells are tracked in
 * editTextList in data order, and input focus is always moved to the first empty blank. Only that
 * cell carries the shared TextWatcher, which spreads whatever was typed one character per empty
 * blank, while backspace is intercepted to clear the current or previous cell. Once every blank
 * holds a character, the joined input is split to match the right answer's "___"-separated parts
 * and passed to ItemClickListener.updateAnswer. After setHasDone(true) and a rebind, cells are
 * read-only and coloured by correctness.
 */
package com.melrovan.edu.noobieUI.adapter.examAdapter;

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

/**
 * Describe: 填空题
 */
public class ExamDoFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FillTextBean> dataList = new ArrayList<>();
    private ItemClickListener listener;

    private Context context;
    private Boolean hasDone = false;
    private boolean answerRight;
    private String writeAnswer = "";
    private String rightAnswer = "";


    public ExamDoFillAdapter(Context context, String htmlType){
        this.context = context;
    }

    //渲染数据
    public void setList(List<FillTextBean> dataList){
        this.dataList = dataList;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Takes effect on the next bind; it does not refresh the rows itself.
     */
    public void setHasDone(Boolean hasDone) {
        this.hasDone = hasDone;
    }
    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;

        // Freezes every currently tracked blank: none can take focus and none keeps the watcher,
        // so further typing no longer reaches updateAnswer.
        for(int i = 0 ; i < editTextList.size() ; i++){
            EditText editText = editTextList.get(i);
            editText.setFocusable(false);
            editText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Blank cells currently bound to a view, sorted by their item's index in dataList; this order
     * decides where characters are filled and how they are read back.
     */
    private List<EditText> editTextList = new ArrayList<>();
    public void setRightightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    private static final int NORMAL = 0;
    private static final int SELECT = 1;
    private static final int RIGHT = 2;
    private static final int WRONG = 3;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexercise_do_fill_item,parent,false);
        return new FillTextViewHolder(view);
    }


    /**
     * Re-entrancy guard shared by the watcher and the backspace handler: while it is 1, text set
     * from code is ignored by afterTextChanged instead of being redistributed again.
     */
    int changeStatus = 0;      //为1时文本监听不处理输入
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FillTextBean bean = dataList.get(position);
        FillTextViewHolder viewHolder = (FillTextViewHolder) holder;
        // The finished state returns before the cell is tracked or any listener is added, so
        // finished cells take no part in focus handling.
        if(hasDone){    //考试已完成
            if(!bean.isBlank()){
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setText(bean.getRightText());
            }else{
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.editText.setVisibility(View.VISIBLE);
                viewHolder.editText.setFocusable(false);
                String userText = bean.getUserText();
                String rightText = bean.getRightText();
                viewHolder.editText.setText(userText);
                // userText must be non-null here; an exact string match colours the cell with
                // finish_color, and anything else colours it red.
                if(userText.equals(rightText)){
                    viewHolder.editText.setTextColor(context.getResources().getColor(R.color.finish_color));
                }else{
                    viewHolder.editText.setTextColor(context.getResources().getColor(R.color.red));
                }
            }

            return;
        }

            if(!bean.isBlank()){
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setText(bean.getRightText());
                // A recycled holder may have been a blank before, so its EditText is dropped from
                // the tracked list once it shows fixed text.
                editTextList.remove(viewHolder.editText);
                return;
            }else{
                viewHolder.textView.setVisibility(View.GONE);
                viewHolder.editText.setTag(bean);
                // Removing the cell first prevents a duplicate entry when the same holder is
                // rebound.
                editTextList.remove(viewHolder.editText);
                int insertAt = 0;
                // Stops at the first tracked cell whose item comes at or after this position,
                // which keeps the list sorted; for example, with tracked items at indices 1 and 5,
                // binding index 3 inserts at slot 1.
                while(insertAt < editTextList.size() && dataList.indexOf(editTextList.get(insertAt).getTag()) < position){
                    insertAt++;
                }
                editTextList.add(insertAt, viewHolder.editText);

                viewHolder.editText.setVisibility(View.VISIBLE);
            }


        //编辑框的焦点状态
        viewHolder.editText.setOnFocusChangeListener((v,hasFocus)->{
            // Losing focus always restores the normal background.
            if(!hasFocus){  //没有焦点，恢复当前格的状态
                viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_normal_shape);
                return;
            }

            FillTextBean bean2 = (FillTextBean)viewHolder.editText.getTag();
            // Only the cell marked by addFocusEditViewListener gets the selected look and the soft
            // keyboard; a tap on any other blank resets that blank and sends focus back to the
            // first empty one.
            if(bean2.isFocus()){  //有焦点，且这一格正是当前编辑格
                viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_select_shape);

                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(viewHolder.editText, 0);
            }else{
                viewHolder.editText.setBackgroundResource(R.drawable.doexercise_fill_normal_shape);

                addFocusEditViewListener();
            }
        });

        //自定义退格，拦截删除格
        addFocusEditViewListener();
        // Backspace key-down events are consumed here so deletion works one cell at a time; other
        // keys and key-up events return false and keep their default handling.
        viewHolder.editText.setOnKeyListener((v, keyCode, event) -> {
            // Falls back to 0 when the cell is not tracked.
            int pos = getEdittextPosition(viewHolder.editText);  //获取当前格位置
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // An empty cell has nothing to delete, so the previous cell is cleared instead;
                // for example, cells "a","b","" with focus on the third clear the second, and
                // focus then moves there as the first empty blank. On the first cell pos becomes
                // -1 and nothing is cleared.
                if(viewHolder.editText.getText().toString().isEmpty()){  //当前格是空，就直接到上一格去
                    pos--;
                    if(pos >=0){
                        EditText backView = editTextList.get(pos);
                        changeStatus = 1;   //执行修改
                        //修改上一格
                        backView.setText("");
                        FillTextBean bean2 = (FillTextBean)backView.getTag();
                        bean2.setUserText("");
                        changeStatus = 0;  //执行修改结束
                    }
                    // A cell is now empty, so this updateAnswer call sends nothing, because the
                    // joined input is shorter than the cell count.
                    addFocusEditViewListener();  //设置焦点
                    updateAnswer();      //更新数据
                    return true;
                }else{   //当前格不是空，清空当前格
                    if(viewHolder.editText.getText().toString().isEmpty()){
                        return false;
                    }
                    // The current cell can be the one carrying the watcher, for example the last
                    // cell once all are filled, so the flag stops afterTextChanged from treating
                    // the cleared text as input.
                    changeStatus = 1;   //执行修改
                    viewHolder.editText.setText("");
                    FillTextBean bean2 = (FillTextBean)viewHolder.editText.getTag();
                    bean2.setUserText("");
                    changeStatus = 0;  //执行修改结束
                    addFocusEditViewListener();  //设置焦点
                    updateAnswer();      //更新数据
                    return true;
                }
            }
            return false;
        });

    }




    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class FillTextViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        EditText editText;
        public FillTextViewHolder(View view){
            super(view);
            textView = (TextView)view.findViewById(R.id.text_tv);
            editText = (EditText)view.findViewById(R.id.edit_tv);
        }
    }


    /**
     * Matches cells by hashCode and returns 0 when none matches, so an untracked cell is treated
     * like the first one.
     */
    private int getEdittextPosition(EditText editText){
        for(int i = 0 ; i < editTextList.size() ; i++){
            if(editText.hashCode() == editTextList.get(i).hashCode()){
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first empty tracked cell, or the last index when all are filled, or
     * 0 for an empty list; for example, texts "a","","" give 1 and "a","b","c" give 2.
     */
    private int getFirstFocusPosition(){
        int firstFocusPosition = 0;
        for(int i = 0 ; i < editTextList.size() ; i++){
            EditText e = editTextList.get(i);
            String userText = e.getText().toString();
            if(userText.isEmpty()){
                firstFocusPosition = i;
                break;
            }else if(i == editTextList.size() - 1){
                firstFocusPosition = i;
            }
        }

        return firstFocusPosition;
    }

    //获取正在编辑的问题
    private EditText getEdittingView(){
        // Returns null when no tracked cell's item is marked as focused.
        EditText  newEditText = null;
        for(int i = 0 ; i < editTextList.size() ; i++){
            EditText e = editTextList.get(i);
            FillTextBean bean = (FillTextBean)e.getTag();
            if(bean.isFocus()){
                newEditText = e;
                break;
            }
        }
        return newEditText;

    }

    /**
     * Clears every cell's focus mark and watcher, then marks, focuses and attaches the watcher
     * only to the cell chosen by getFirstFocusPosition, so at most one cell carries it; resetting
     * changeStatus also ends any guarded edit.
     */
    private void addFocusEditViewListener(){   //设置有焦点的item刷新
        int firstFocusPosition = getFirstFocusPosition();
        for(int i = 0;i < editTextList.size() ; i++){
            EditText e = editTextList.get(i);
            FillTextBean bean = (FillTextBean)e.getTag();
            bean.setFocus(false);
            e.removeTextChangedListener(textWatcher);
            if(i == firstFocusPosition){
                bean.setFocus(true);
                e.requestFocus();
                e.addTextChangedListener(textWatcher);
            }

        }
        changeStatus = 0;

    }

    /**
     * A single watcher instance is shared by all cells, and moving it from cell to cell is how
     * typed input is routed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The setText calls below fire this method again; setting the flag first makes those
            // nested calls do nothing, and addFocusEditViewListener resets it at the end.
            if(changeStatus == 0){  //执行修改
                changeStatus = 1;
                String typeText = s.toString();

                // Found by its focus mark; the watcher sits only on that cell, so the lookup
                // returns the cell that changed.
                EditText focusView = getEdittingView();
                //清空当前格，再把输入内容逐字分配到空格中
                focusView.setText("");
                FillTextBean bean2 = (FillTextBean)focusView.getTag();
                bean2.setUserText("");

                // All of the typed text is redistributed: typing "ab" into the first of three
                // empty cells leaves "a","b","". If every cell was full and the last now holds
                // "cd", that cell is cleared, "c" goes back into it, and "d" is dropped because no
                // empty cell is left.
                setUserAnswer(typeText);
                updateAnswer();   //输出答案
                //每一次输入结束，都将焦点重置到第一格空白的item
                addFocusEditViewListener();
            }
        }
    };


    /**
     * Joins cell texts in list order up to the first empty cell, so the result's length equals the
     * cell count only when every blank holds exactly one character.
     */
    private String getUserAnswer(){
        String userAnswer = "";
        for(int i = 0 ; i < editTextList.size() ; i++){
            EditText e = editTextList.get(i);
            String textString = e.getText().toString();
            if(textString.isEmpty()){
                break;
            }
            userAnswer += textString;
        }
        return userAnswer;
    }

    //设置用户答案
    private void setUserAnswer(String typeText){
        // Each character goes into the first cell that is still empty; characters left over after
        // the last empty cell find no slot and are skipped.
        for(int index = 0 ; index < typeText.length() ; index++){
            for(int editIndex = 0 ; editIndex < editTextList.size() ; editIndex++){
                EditText editText = editTextList.get(editIndex);
                String backString = String.valueOf(typeText.charAt(index));
                if(editText.getText().toString().isEmpty()){
                    editText.setText(backString);
                    FillTextBean e = (FillTextBean)editText.getTag();
                    e.setUserText(backString);
                    break;
                }
            }
        }
    }

    //输出答案
    private void updateAnswer(){
        // Reports only while the exam is unfinished and a listener is set, and, as checked below,
        // only when every blank is filled.
        if(listener != null && !hasDone){   //考试未完成，监听答案输出
            writeAnswer =  getUserAnswer();
            //输出答案之前，检测是否填满格
            if(writeAnswer.length() == editTextList.size()){
                //格式化答案
                String rightAnswerArr [] = rightAnswer.split("___");

                // Splits the joined input into pieces as long as each "___"-separated part of the
                // right answer; for example, right answer "ab___cde" and input "xyzuv" give
                // "xy___zuv". A part whose end lies beyond the input is left out together with its
                // separator.
                int start = 0;
                String inIteminputStr = "";
                
                for(int i =0 ; i < rightAnswerArr.length ; i++){
                    String str = rightAnswerArr[i];
                    int end = start + str.length();

                    if(end <= writeAnswer.length()){
                        if(i > 0){
                            inIteminputStr += "___";
                        }
                        String answerStr = writeAnswer.substring(start,end);
                        inIteminputStr += answerStr;

                        start = end;
                    }
                }
                // The listener receives only this segmented string, not the raw joined input.
                listener.updateAnswer(inIteminputStr);
            }
        }
    }

    /**
     * Receives each complete answer after updateAnswer has formatted it.
     */
    public interface ItemClickListener{
        void updateAnswer(String answer);
    }

}
