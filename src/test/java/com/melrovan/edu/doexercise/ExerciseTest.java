/*
 * Exercises the practice feature against the stub backend. The paths covered are choosing a
 * category and rule set, answering and submitting a three-question set, server-side grading, paged
 * history, reviewing a record and redoing its wrong questions. Screens are built with Robolectric
 * and fed the intents that the previous screen started. A set of static helpers lays out
 * RecyclerViews so that rows exist, finds pager pages by fragment tag, and clicks or picks while
 * draining the main looper. The submit helper posts answers straight through MelrovanAPI, so the
 * history tests can seed records without driving the answering screen.
 */
package com.melrovan.edu.doexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.melrovan.edu.R;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseDoActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseHistoryActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseRedoActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseRuleListActivity;
import com.melrovan.edu.noobieUI.activity.doexercise.DoExerciseSeeActivity;
import com.melrovan.edu.noobieUI.fragment.doexercise.DoExerciseMainFragment;
import com.melrovan.edu.testing.AppTestRunner;
import com.melrovan.edu.testing.Session;
import com.melrovan.edu.testing.Wait;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;
import stubs.backend.Store;

@RunWith(AppTestRunner.class)
public class ExerciseTest {

    /**
     * Runs before every test, so each test starts logged in as the student unless it logs in
     * again, as historyIsPaged does.
     */
    @Before
    public void login() {
        Session.login(Session.STUDENT);
    }

    /**
     * Without a window nothing lays the view out, so it is measured at exactly 1080 by the given
     * height and placed at the origin. That lets a RecyclerView create rows for the positions that
     * fit.
     */
    static void lay(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /**
     * A 4000-pixel-tall layout gives rows room to exist. findViewByPosition still returns null for
     * a position that was not laid out.
     */
    static View row(RecyclerView rv, int i) {
        lay(rv, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Throws if the id is missing from v or names something other than a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pickSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DoExerciseMainFragment column = new DoExerciseMainFragment();
        column.setCode("brush");
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        RecyclerView cats = host.findViewById(R.id.doexercise_entrance_xrecyclerview);
        Wait.until(() -> cats.getAdapter().getItemCount() == 3);
        // Of the three category rows, position 2 is the special-practice entry, which must start
        // the rule list with ruleType "none".
        View special = row(cats, 2);
        assertEquals("专项练习", text(special, R.id.item_name_tv));
        special.findViewById(R.id.item_back_view).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent toRules = shadowOf(host).getNextStartedActivity();
        assertEquals("none", toRules.getStringExtra("ruleType"));

        DoExerciseRuleListActivity list = Robolectric.buildActivity(DoExerciseRuleListActivity.class, toRules).setup().get();
        RecyclerView rules = list.findViewById(R.id.doexercise_recyclerView);
        Wait.until(() -> rules.getAdapter().getItemCount() == 2);
        assertEquals("专项练习", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        View expired = row(rules, 1);
        assertEquals("往期专项", text(expired, R.id.title_tv));
        assertEquals("2023.11.01--2024.01.01", text(expired, R.id.date_tv));
        // The expired set at row 1 must only show a toast. The null check below confirms that no
        // screen was started.
        expired.findViewById(R.id.start_tv).performClick();
        assertEquals("该试卷已失效!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        row(rules, 0).findViewById(R.id.start_tv).performClick();
        // Starting set 3 goes through startActivityForResult, so it is read from the for-result
        // queue and not the plain one.
        Intent toDo = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(DoExerciseDoActivity.class.getName(), toDo.getComponent().getClassName());
        assertEquals("3", toDo.getStringExtra("ruleId"));
    }

    /**
     * FragmentPagerAdapter tags each page as "android:switcher:" + pager id + ":" + position, so
     * page(a, 2) finds the third question's fragment. The result is null if that page has not been
     * created.
     */
    static Fragment page(Activity a, int i) {
        return a.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.doexercise_vp + ":" + i);
    }

    /**
     * Idles the main looper after the click, so work posted by the click runs before the caller
     * asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the given option rows in order on one page. Several indexes select several answers on
     * a multiple-choice question.
     */
    static void choose(Activity a, int page, int... options) {
        RecyclerView rv = page(a, page).getView().findViewById(R.id.answer_options_recyclerview);
        for (int o : options) row(rv, o).findViewById(R.id.option_item_bv).performClick();
    }

    @Test
    public void doSet() {
        Store db = BackendServer.current().store();
        // The existing records of user 1 on rule 1 are dated "20000101", after which the list is
        // expected to show the set as 未作答.
        List<JsonObject> done = db.all("brushRecord", "userId", "1", "ruleId", "1");
        for (JsonObject r : done) r.addProperty("ymw", "20000101");
        Intent toRules = new Intent(RuntimeEnvironment.getApplication(), DoExerciseRuleListActivity.class)
                .putExtra("ruleId", "1").putExtra("ruleType", "day").putExtra("ruleName", "每日一练").putExtra("code", "brush");
        DoExerciseRuleListActivity list = Robolectric.buildActivity(DoExerciseRuleListActivity.class, toRules).setup().get();
        RecyclerView rules = list.findViewById(R.id.doexercise_recyclerView);
        Wait.until(() -> rules.getAdapter().getItemCount() == 1);
        assertEquals("未作答", text(row(rules, 0), R.id.status_tv));
        row(rules, 0).performClick();
        Intent toDo = shadowOf(list).getNextStartedActivityForResult().intent;

        DoExerciseDoActivity exercise = Robolectric.buildActivity(DoExerciseDoActivity.class, toDo).setup().get();
        TextView header = exercise.findViewById(R.id.doexercise_type_number_tv);
        Wait.until(() -> header.length() > 0);
        assertEquals("单选题  1/3", header.getText().toString());
        ((SeekBar) page(exercise, 0).getView().findViewById(R.id.confident_seekbar)).setProgress(80);
        choose(exercise, 0, 1);
        click(exercise, R.id.next_question_btn);
        // Advances the looper clock by one second, so delayed work from the next step runs before
        // the header is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("多选题  2/3", header.getText().toString());
        choose(exercise, 1, 0);
        // On the multiple-choice page the first next press only reveals the answer tips. The
        // second press moves on to question 3.
        click(exercise, R.id.next_question_btn);
        assertEquals(View.VISIBLE, page(exercise, 1).getView().findViewById(R.id.answer_tips_bv).getVisibility());
        click(exercise, R.id.next_question_btn);
        assertEquals("填空题  3/3", header.getText().toString());
        RecyclerView cells = page(exercise, 2).getView().findViewById(R.id.answer_fill_recyclerview);
        ((EditText) row(cells, 6).findViewById(R.id.edit_tv)).setText("北京");
        // The cells must be laid out again after the text change, or their widths would still
        // reflect the empty state.
        cells.requestLayout();
        ShadowLooper.idleMainLooper();
        for (int i : new int[]{6, 7}) { // each typed character has room in its cell as the page lays it out
            EditText cell = cells.getLayoutManager().findViewByPosition(i).findViewById(R.id.edit_tv);
            assertTrue(cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight() >= cell.getTextSize());
        }
        click(exercise, R.id.next_question_btn);
        click(exercise, R.id.commit_answer_btn);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        // Two right out of three rounds to 67 percent.
        assertEquals("正确: 2", text(result.getWindow().getDecorView(), R.id.doexercise_right_tv));
        assertEquals("错误: 1", text(result.getWindow().getDecorView(), R.id.doexercise_wrong_tv));
        assertEquals("正确率: 67%", text(result.getWindow().getDecorView(), R.id.doexercise_rightpercent_tv));
        List<JsonObject> now = db.all("brushRecord", "userId", "1", "ruleId", "1");
        assertEquals(done.size() + 1, now.size());
        // all returns rows in the store's order, so the new record is taken to be the one at index
        // done.size().
        JsonObject rec = now.get(done.size());
        assertEquals("2/1", Store.text(rec, "rightCount") + "/" + Store.text(rec, "errorCount"));
        assertEquals("80", Store.text(db.find("brushAnswer", "pid", Store.text(rec, "id"), "qid", "1"), "confidence"));

        result.findViewById(R.id.confirm_tv).performClick();
        assertTrue(exercise.isFinishing());
        // Feeding the do screen's result back to the list makes the list refresh, and the set's
        // status becomes 已作答.
        shadowOf(list).receiveResult(toDo, Activity.RESULT_OK, shadowOf(exercise).getResultIntent());
        assertEquals("已作答", text(row(rules, 0), R.id.status_tv));
    }

    /** Submits set 1 as the do screen does, with answers to questions 1..3 ("" leaves one out), each claimed right. */
    static String submit(String... answers) {
        // Each non-empty answer becomes a record with qid set to its index plus 1. For example,
        // ("B", "", "X") yields records for qid 1 and qid 3, and commas go only between records.
        // The paper always claims 3 right and 0 wrong, so the grading test can show that the
        // server ignores the claim. The returned data is the new brushRecord id.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            if (answers[i].isEmpty()) continue;
            list.append(list.length() == 0 ? "" : ",").append("{\"qid\":\"").append(i + 1)
                    .append("\",\"userAnswer\":\"").append(answers[i]).append("\",\"isRight\":\"1\",\"confidence\":\"50\"}");
        }
        String body = "{\"brushQuestionPaperRecord\":{\"ruleId\":\"1\",\"rightCount\":3,\"errorCount\":0},"
                + "\"brushQuestionRecordsList\":[" + list + "],\"ymw\":\"\"}";
        return Session.ok(cb -> MelrovanAPI.commitDoExerciseAnswer(body, cb)).getData();
    }

    @Test
    public void serverGradesFromStoredAnswersAndCountsUnansweredAsWrong() {
        Store db = BackendServer.current().store();
        // Question 2 answered "B,D" and question 3 left out must be graded wrong despite the
        // client's claim, giving 1 right and 2 wrong.
        String id = submit("B", "B,D", "");
        JsonObject rec = db.find("brushRecord", "id", id);
        assertEquals("1/2", Store.text(rec, "rightCount") + "/" + Store.text(rec, "errorCount"));
        assertEquals("0", Store.text(db.find("brushAnswer", "pid", id, "qid", "2"), "isRight"));
        // The omitted question still gets a stored row, with isRight 0 and its correct answer 北京.
        JsonObject left = db.find("brushAnswer", "pid", id, "qid", "3");
        assertEquals("0|北京", Store.text(left, "isRight") + "|" + Store.text(left, "rightAnswer"));
    }

    @Test
    public void historyIsPaged() {
        // The teacher account's records are counted under userId "2".
        Session.login(Session.TEACHER);
        Store db = BackendServer.current().store();
        while (db.all("brushRecord", "userId", "2").size() < 11) submit("B", "A,C", "北京");
        // An answer of "A" on question 1 is wrong, so the newest row reads 2 right and 1 wrong.
        // Only a row with a wrong answer shows restart_tv.
        submit("A", "A,C", "北京");
        int total = db.all("brushRecord", "userId", "2").size();
        RecyclerView rv = history().findViewById(R.id.doexercise_recyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == 10);
        View first = row(rv, 0);
        assertEquals("今日基础题", text(first, R.id.title_tv));
        assertEquals("总题数:3 正确:2 错误:1 重刷:0", text(first, R.id.total_tv) + " " + text(first, R.id.right_tv)
                + " " + text(first, R.id.wrong_tv) + " " + text(first, R.id.redo_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.restart_tv).getVisibility());
        // A 400-pixel height leaves the list scrollable. Laying it out again after
        // scrollToPosition brings row 9 into view before the idle scroll state is reported, and
        // the test then waits for a second page to load. The expected count is capped at 20, two
        // pages.
        lay(rv, 400);
        rv.scrollToPosition(9);
        lay(rv, 400);
        ((XRecyclerView) rv).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Wait.until(() -> rv.getAdapter().getItemCount() == Math.min(total, 20));
    }

    /** The history screen as the 管理 tab opens it; newest first, so row 0 is the record just submitted. */
    static DoExerciseHistoryActivity history() {
        DoExerciseHistoryActivity history = Robolectric.buildActivity(DoExerciseHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoExerciseHistoryActivity.class)).setup().get();
        RecyclerView rv = history.findViewById(R.id.doexercise_recyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() > 0);
        return history;
    }

    @Test
    public void reviewRecord() {
        // Answering only question 1 correctly leaves questions 2 and 3 wrong, so the review screen
        // shows answer tips on them.
        submit("B", "A", "");
        DoExerciseHistoryActivity history = history();
        row(history.findViewById(R.id.doexercise_recyclerView), 0).performClick();
        Intent toSee = shadowOf(history).getNextStartedActivity();
        DoExerciseSeeActivity see = Robolectric.buildActivity(DoExerciseSeeActivity.class, toSee).setup().get();
        TextView header = see.findViewById(R.id.doexercise_type_number_tv);
        Wait.until(() -> header.length() > 0);
        assertEquals("单选题  1/3", header.getText().toString());
        View page = page(see, 0).getView();
        // Review shows the stored confidence, which is the 50 that submit sends for every answer.
        assertEquals(50, ((SeekBar) page.findViewById(R.id.confident_seekbar)).getProgress());
        View chosen = row(page.findViewById(R.id.answer_options_recyclerview), 1);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.option_tips_iv).getVisibility());
        click(see, R.id.next_question_btn);
        assertEquals("多选题  2/3", header.getText().toString());
        assertEquals(View.VISIBLE, page(see, 1).getView().findViewById(R.id.answer_tips_bv).getVisibility());
        click(see, R.id.next_question_btn);
        assertEquals("填空题  3/3", header.getText().toString());
        // On the last question of a review there is no next button, because nothing follows.
        assertEquals(View.GONE, see.findViewById(R.id.next_question_btn).getVisibility());
    }

    @Test
    public void redoWrongQuestions() {
        // With 1 right and 2 wrong, the redo screen holds only the two wrong questions, hence
        // "1/2" on a multiple-choice question first.
        String id = submit("B", "A", "");
        DoExerciseHistoryActivity history = history();
        RecyclerView rv = history.findViewById(R.id.doexercise_recyclerView);
        row(rv, 0).findViewById(R.id.restart_tv).performClick();
        Intent toRedo = shadowOf(history).getNextStartedActivityForResult().intent;
        DoExerciseRedoActivity redo = Robolectric.buildActivity(DoExerciseRedoActivity.class, toRedo).setup().get();
        TextView header = redo.findViewById(R.id.doexercise_type_number_tv);
        Wait.until(() -> header.length() > 0);
        assertEquals("多选题  1/2", header.getText().toString());
        // Options 0 and 2 are A and C, the correct multiple-choice answer.
        choose(redo, 0, 0, 2);
        click(redo, R.id.next_question_btn);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView cells = page(redo, 1).getView().findViewById(R.id.answer_fill_recyclerview);
        ((EditText) row(cells, 6).findViewById(R.id.edit_tv)).setText("北京");
        click(redo, R.id.next_question_btn);
        click(redo, R.id.commit_answer_btn);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("正确率: 100%", text(result.getWindow().getDecorView(), R.id.doexercise_rightpercent_tv));
        JsonObject rec = BackendServer.current().store().find("brushRecord", "id", id);
        // After the redo, the original record is updated in place to 3 right, 0 wrong and a redo
        // count of 1, rather than a new record being added.
        assertEquals("3/0/1", Store.text(rec, "rightCount") + "/" + Store.text(rec, "errorCount") + "/" + Store.text(rec, "count"));

        result.findViewById(R.id.confirm_tv).performClick();
        shadowOf(history).receiveResult(toRedo, Activity.RESULT_OK, shadowOf(redo).getResultIntent());
        // The history reloads after receiving the result, so the wait covers that reload before
        // the row is read.
        Wait.until(() -> text(row(rv, 0), R.id.redo_tv).equals("重刷:1"));
        assertEquals("错误:0", text(row(rv, 0), R.id.wrong_tv));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.restart_tv).getVisibility());
    }
}
