/*
 * Shows one quiz as a series of pages, one per question, fetches the questions through
 * QuizViewModel and submits the collected answers. intitialization reads the quiz id from the
 * intent, checks the connection and requests the question list. The response seeds three maps
 * keyed by question id and installs CustomViewPagerAdapter. The adapter's radio and text listeners
 * write answers into those maps. Swiping is blocked, so pages change only through Next and
 * Previous, which lets Next refuse to advance until the current question has an answer. On Submit,
 * the answer map is turned into a list of AnswerArray and posted.
 */
package com.garmerel.speakandgrow.activities;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.DisplayUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.QuizQuestionInsertModel;
import com.garmerel.speakandgrow.models.QuizQuestionListModel;
import com.garmerel.speakandgrow.viewmodels.QuizViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuizQuestionListActivity extends AppCompatActivity implements View.OnClickListener{

    private SharedPreferences sharedPreferences;

    private QuizViewModel quizViewModel;
    /**
     * Question list from the server; replaced when a response arrives. The adapter count, page
     * positions and button labels all index into it, so page position equals list index.
     */
    private List<QuizQuestionListModel.Result> questionpationModelData = new ArrayList<>();
    private TextView textViewTitle;
    private LinearLayout linear;
    private TextView textViewNoFound;
    private LinearLayout layoutImageViewBack;

    private Button btnnext;
    private Button btnprevious;
    private CustomViewPagerAdapter custompageradpter;
    private ViewPager images_pager;
    /**
     * Question id to answered marker: "-1" means unanswered. Otherwise it holds the chosen
     * option's child index for radio questions, or the text box view id for text questions. Next
     * only compares it with -1.
     */
    private HashMap<String, String> mcqHashMap = new HashMap<>();
    /**
     * Question id to submitted payload: an option id for radio answers, "BOX,<text>" for text
     * answers, or "" when nothing is given. Submit walks every entry here.
     */
    private HashMap<String, String> mcqAnswerHashMap = new HashMap<>();
    /**
     * Question id to the view id of the radio button checked last, or "-1". It is used to restore
     * the unselected style on the previously checked button.
     */
    private HashMap<String, String> tempIntRadioButton = new HashMap<>();
    private String titleName = "";
    private String quiz_id = "";

    /**
     * Request payload for submission, rebuilt from mcqAnswerHashMap on each confirmed submit.
     */
    private List<QuizQuestionInsertModel.AnswerArray> answerArrays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_question_list);
        intitialization();
    }

    /**
     * Wires views and click listeners, obtains the activity-scoped view model, then loads the
     * question list only when the network checks pass.
     */
    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);

        linear = findViewById(R.id.linear);
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        btnnext = findViewById(R.id.btn_Next);
        btnnext.setOnClickListener(this);
        btnprevious = findViewById(R.id.btn_Previous);
        btnprevious.setOnClickListener(this);

        images_pager = findViewById(R.id.images_pager);
        quizViewModel = ViewModelProviders.of(this).get(QuizViewModel.class);

        // setUpViewPager hides both buttons until questions arrive. getDataFromIntent must run
        // before the fetch below, because callAPIForQuizQuestionList reads quiz_id.
        setUpViewPager();
        getDataFromIntent();

        // With no connection or a slow one, the content area is hidden and a dialog is shown; this
        // screen does not fetch again afterwards.
        if(NetworkUtils.checkNetworkConnections(QuizQuestionListActivity.this)){
            if(NetworkUtils.isConnectedFast(QuizQuestionListActivity.this)){
                callAPIForQuizQuestionList();
            } else {
                linear.setVisibility(View.GONE);
                AlertDialogUtils.showDialog(QuizQuestionListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            linear.setVisibility(View.GONE);
            AlertDialogUtils.showDialog(QuizQuestionListActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    /**
     * Sends quiz_id with the stored user token and observes the returned LiveData. The callback
     * dismisses the progress dialog, then branches: code 200 with questions shows the pager, 200
     * with an empty list shows the not-found text, 401 hands off to the authentication error
     * dialog, any other code shows the server message, and a null model shows a toast.
     */
    private void callAPIForQuizQuestionList(){
        QuizQuestionListModel quizQuestionListModel = new QuizQuestionListModel();
        quizQuestionListModel.setQuiz_id(quiz_id);

        if(quizViewModel != null){
            ProgressUtils.ShowProgressDialog(QuizQuestionListActivity.this, "Please wait...");
            // The token falls back to an empty string when none is stored in preferences.
            quizViewModel.getQuizQuestionListData(sharedPreferences.getString(Constant.USER_TOKEN, ""), quizQuestionListModel).observe(this, new Observer<QuizQuestionListModel>() {
                @Override
                public void onChanged(@Nullable QuizQuestionListModel quizQuestionListModel) {
                    ProgressUtils.DismissProgressDialog(QuizQuestionListActivity.this);
                    if(quizQuestionListModel != null) {
                        if(quizQuestionListModel.getCode() == 200) {
                            // The adapter reads this field directly, so it must be assigned before
                            // setDataToViewPagerForQuestion creates the adapter.
                            questionpationModelData = quizQuestionListModel.getResult();
                            if(questionpationModelData.size() > 0){
                                textViewNoFound.setVisibility(View.GONE);
                                linear.setVisibility(View.VISIBLE);
                                setDataToViewPagerForQuestion(questionpationModelData);
                            } else {
                                textViewNoFound.setVisibility(View.VISIBLE);
                                linear.setVisibility(View.GONE);
                            }
                        } else if(quizQuestionListModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(QuizQuestionListActivity.this, quizQuestionListModel.getMessage(), sharedPreferences);
                        } else {
                            textViewNoFound.setVisibility(View.VISIBLE);
                            linear.setVisibility(View.GONE);
                            AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Message", quizQuestionListModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        textViewNoFound.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                        Toast.makeText(QuizQuestionListActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Seeds all three maps for every question so that the Next check and its parseInt always find
     * a value, and so that submit sends an entry for each question even when it is unanswered. For
     * three questions, mcqHashMap starts as three "-1" entries. Questions sharing an id collapse
     * into one entry.
     */
    private void setDataToViewPagerForQuestion(List<QuizQuestionListModel.Result> questionpationModelData){
        for (int i=0; i < questionpationModelData.size(); i++) {
            mcqHashMap.put(questionpationModelData.get(i).getQuestion_id(), "-1");
            mcqAnswerHashMap.put(questionpationModelData.get(i).getQuestion_id(), "");
            tempIntRadioButton.put(questionpationModelData.get(i).getQuestion_id(), "-1");
        }
        btnnext.setVisibility(View.VISIBLE);
        // With a single question, the first page is also the last, and no page change will occur
        // to relabel the button, so it reads Submit at once.
        if(questionpationModelData.size() == 1){
            btnnext.setText(QuizQuestionListActivity.this.getString(R.string.submit));
        } else {
            btnnext.setText(QuizQuestionListActivity.this.getString(R.string.next));
        }
        custompageradpter = new CustomViewPagerAdapter(QuizQuestionListActivity.this);
        images_pager.setCurrentItem(0, true);
        images_pager.clearFocus();
        images_pager.setAdapter(custompageradpter);
        // An offscreen limit equal to the question count keeps every page alive. instantiateItem
        // builds a page fresh without reading the maps, so a rebuilt page would lose its visible
        // selection.
        images_pager.setOffscreenPageLimit(questionpationModelData.size());
    }

    /**
     * Reads the quiz name for the header and the quiz id used by both the fetch and the submit
     * requests.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra("quiz_name");
            quiz_id = intent.getStringExtra("quiz_id");
            textViewTitle.setText(titleName);
        }
    }

    /**
     * Makes the pager button-driven: touch events are consumed so swipes never reach it. Button
     * labels follow the selected page.
     */
    private void setUpViewPager(){
        // Swiping is disabled; pages change only through the buttons
        images_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        images_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pagerPos) {
                // Labels by position. Page 0 shows Next with Previous hidden, the last page shows
                // Submit, and any middle page shows Next with Previous. For example, with 4
                // questions, page 3 reads Submit and page 1 reads Next. Page 0 is tested first.
                if(pagerPos == 0){
                    btnnext.setText(QuizQuestionListActivity.this.getString(R.string.next));
                    btnprevious.setVisibility(View.GONE);
                } else if(pagerPos == (questionpationModelData.size()-1)){
                    btnnext.setText(QuizQuestionListActivity.this.getString(R.string.submit));
                    btnprevious.setVisibility(View.VISIBLE);
                } else {
                    btnnext.setText(QuizQuestionListActivity.this.getString(R.string.next));
                    btnprevious.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both buttons stay hidden until questions load. setDataToViewPagerForQuestion shows Next,
        // and Previous appears through onPageSelected.
        btnprevious.setVisibility(View.GONE);
        btnnext.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * The system back key and the header back button both close the screen without submitting or
     * keeping answers.
     */
    private void backPressed() {
        finish();
    }

    /**
     * Routes header back, Next/Submit and Previous clicks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LayoutImageViewBack :
                backPressed();
                break;
            case R.id.btn_Next :
                // The current pager item is used as an index into the question list, since the
                // adapter builds page N from element N.
                String question_id = questionpationModelData.get(images_pager.getCurrentItem()).getQuestion_id();
                // "-1" means unanswered, so the page does not advance. The warning text depends on
                // the question type, and a type other than radio or text gets no dialog.
                if(Integer.parseInt(mcqHashMap.get(question_id)) == -1){
                    if(questionpationModelData.get(images_pager.getCurrentItem()).getQuestion_type().equalsIgnoreCase("radio")){
                        AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Message", "Please Select Question Answer", null, null, false, false, QuizQuestionListActivity.this.getString(R.string.ok), QuizQuestionListActivity.this.getString(R.string.cancle));
                    } else if(questionpationModelData.get(images_pager.getCurrentItem()).getQuestion_type().equalsIgnoreCase("text")){
                        AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Message", "Please Enter Text", null, null, false, false, QuizQuestionListActivity.this.getString(R.string.ok), QuizQuestionListActivity.this.getString(R.string.cancle));
                    }
                } else {
                    // Submit and Next are told apart by the button's current label, which the page
                    // change listener and setDataToViewPagerForQuestion keep in step with the
                    // position.
                    if (TextUtils.equals(btnnext.getText().toString(), QuizQuestionListActivity.this.getString(R.string.submit))) {
                        AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Confirm", "Are sure to submit answers?", new AlertDialogUtils.IYesDialog() {
                            @Override
                            public void DialogYesCallback() {
                                // The list is cleared so that confirming more than once, for
                                // example after a failed network check, does not send duplicate
                                // answers.
                                answerArrays.clear();
                                // Builds one AnswerArray per entry in mcqAnswerHashMap, covering
                                // every seeded question, in HashMap iteration order rather than
                                // question order.
                                Iterator iterator = mcqAnswerHashMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry pair = (Map.Entry) iterator.next();
                                    String question_Id = (String) pair.getKey();
                                    String question_Answer = (String) pair.getValue();
                                    System.out.println("@@@ Answer: " + question_Id + "-" + question_Answer);
                                    QuizQuestionInsertModel.AnswerArray answerArray = new QuizQuestionInsertModel.AnswerArray();
                                    answerArray.setQuestion_id(question_Id);
                                    // Text answers are stored as "BOX,<text>", radio answers as the option id
                                    if(question_Answer.startsWith("BOX")){
                                        // The limit of 2 splits only at the first comma, so commas
                                        // in the user's text survive. "BOX,red, blue" yields
                                        // ["BOX", "red, blue"], and "red, blue" is sent as other
                                        // with an empty option id.
                                        String[] splitp = question_Answer.split(",", 2);
                                        String texBoxValue = splitp[1];
                                        answerArray.setOption_id("");
                                        answerArray.setOther(texBoxValue);
                                    } else {
                                        answerArray.setOption_id(question_Answer);
                                        answerArray.setOther("");
                                    }
                                    answerArrays.add(answerArray);
                                }
                                // Connectivity is checked again at submit time. On failure only a
                                // dialog is shown, and the activity stays open so the user can
                                // confirm again.
                                if(NetworkUtils.checkNetworkConnections(QuizQuestionListActivity.this)){
                                    if(NetworkUtils.isConnectedFast(QuizQuestionListActivity.this)){
                                        callAPIForQuizAnswerSubmit();
                                    } else {
                                        AlertDialogUtils.showDialog(QuizQuestionListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                    }
                                } else {
                                    AlertDialogUtils.showDialog(QuizQuestionListActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            }
                        }, null, false, true, QuizQuestionListActivity.this.getString(R.string.ok), QuizQuestionListActivity.this.getString(R.string.cancle));
                    } else {
                        // Moves one page forward, and Previous moves one page back. Button labels
                        // then update through onPageSelected.
                        images_pager.setCurrentItem(getItemofviewpager(+1), true);
                    }
                }
                break;
            case R.id.btn_Previous :
                images_pager.setCurrentItem(getItemofviewpager(-1), true);
                break;
        }
    }

    /**
     * Target page as an offset from the current item. ViewPager clamps out-of-range targets to the
     * valid page range.
     */
    private int getItemofviewpager(int i) {
        return images_pager.getCurrentItem() + i;
    }

    /**
     * Fills the insert model with quiz_id and the built answers only when there is at least one
     * answer. It re-obtains the activity-scoped view model, which the provider returns as the same
     * instance. In the callback, code 200 shows a thank-you dialog whose OK finishes the activity,
     * 401 goes to the authentication dialog, other codes show the server message, and null shows a
     * toast.
     */
    private void callAPIForQuizAnswerSubmit(){
        QuizQuestionInsertModel insertModel = new QuizQuestionInsertModel();
        if(answerArrays.size() > 0){
            quizViewModel = ViewModelProviders.of(this).get(QuizViewModel.class);
            insertModel.setQuiz_id(quiz_id);
            insertModel.setAnswers_arr(answerArrays);
        }
        if(quizViewModel != null){
            ProgressUtils.ShowProgressDialog(QuizQuestionListActivity.this, "Please wait...");
            quizViewModel.submitQuizQuestionAnswerData(sharedPreferences.getString(Constant.USER_TOKEN, ""), insertModel).observe(this, new Observer<QuizQuestionInsertModel>() {
                @Override
                public void onChanged(@Nullable QuizQuestionInsertModel quizQuestionInsertModel) {
                    ProgressUtils.DismissProgressDialog(QuizQuestionListActivity.this);
                    if(quizQuestionInsertModel != null) {
                        if(quizQuestionInsertModel.getCode() == 200) {
                            AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Thank You", "Your answers saved successfully", new AlertDialogUtils.IYesDialog() {
                                @Override
                                public void DialogYesCallback() {
                                    QuizQuestionListActivity.this.finish();
                                }
                            }, null, false, false, QuizQuestionListActivity.this.getString(R.string.ok), QuizQuestionListActivity.this.getString(R.string.cancle));
                        } else if(quizQuestionInsertModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(QuizQuestionListActivity.this, quizQuestionInsertModel.getMessage(), sharedPreferences);
                        } else {
                            textViewNoFound.setVisibility(View.VISIBLE);
                            AlertDialogUtils.showDialog(QuizQuestionListActivity.this, "Message", quizQuestionInsertModel.getMessage(), null, null, false, false, QuizQuestionListActivity.this.getString(R.string.ok), QuizQuestionListActivity.this.getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(QuizQuestionListActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds each question page from a shared template and writes answers into the activity's
     * maps. It holds no state of its own beyond the inflater.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomViewPagerAdapter(Context mContext){
            this.mContext = mContext;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Leaves mLayoutInflater null, while instantiateItem needs it, so pages can only be built
         * by an adapter made with the Context constructor.
         */
        public CustomViewPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Page count follows the current question list, so the list must not change size
            // without the adapter being notified.
            return questionpationModelData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned from instantiateItem as the inflated template root. The cast in
            // destroyItem requires that root to be a LinearLayout.
            return view == object;
        }

        @SuppressLint({ "NewApi", "ResourceType" })
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the page can be filled first; it is added to the
            // container further down.
            View itemView = mLayoutInflater.inflate(R.layout.template_question_list, container, false);
            if(questionpationModelData != null){

                TextView textViewQuestion = itemView.findViewById(R.id.txtViewQuestion);
                textViewQuestion.setText(questionpationModelData.get(position).getQuestion());

                final RadioGroup radioGroup = itemView.findViewById(R.id.radioGroup);
                TextInputLayout textInputLayout = itemView.findViewById(R.id.input_layout);

                // Radio questions get one RadioButton per option, added in option order. The
                // checked button's child index therefore maps to the same index in getOptions(),
                // as long as the group holds only these buttons.
                if(questionpationModelData.get(position).getQuestion_type().equalsIgnoreCase("radio")){
                    radioGroup.setVisibility(View.VISIBLE);
                    textInputLayout.setVisibility(View.GONE);
                    RadioGroup.LayoutParams lparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    // DisplayUtils.NumberToDP is used for the top margin between options and again
                    // for the button padding.
                    lparams.setMargins(0, DisplayUtils.NumberToDP(15), 0, 0);
                    for(int i=0; i < questionpationModelData.get(position).getOptions().size(); i++){
                        RadioButton rb = new RadioButton(mContext);
                        // Removes the standard radio circle; selection is shown only by swapping
                        // the background and text color in the listener.
                        rb.setButtonDrawable(0);
                        rb.setLayoutParams(lparams);
                        rb.setTextSize(15);
                        rb.setPadding(DisplayUtils.NumberToDP(10), DisplayUtils.NumberToDP(10), DisplayUtils.NumberToDP(10), DisplayUtils.NumberToDP(10));
                        rb.setElevation(2);
                        rb.setBackgroundResource(R.drawable.custom_radio_button_background);
                        rb.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        rb.setText(questionpationModelData.get(position).getOptions().get(i).getOption());
                        radioGroup.addView(rb, lparams);
                    }

                    // Handles each check change on this question: it restyles the new and the
                    // previous buttons, then records the answer in all three maps.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            // View id of the previously checked button for this question, -1 if none
                            int tabPostion = -1;
                            // Looks up the view id of the button checked before this change, which
                            // stays -1 on the first selection for this question.
                            Iterator iterator1 = tempIntRadioButton.entrySet().iterator();
                            while (iterator1.hasNext()) {
                                Map.Entry pair = (Map.Entry) iterator1.next();
                                String questionKey = (String) pair.getKey();
                                String checkedViewId = (String) pair.getValue();
                                if(questionKey.equals(questionpationModelData.get(position).getQuestion_id())){
                                    tabPostion = Integer.parseInt(checkedViewId);
                                    break;
                                }
                            }

                            RadioButton radioButton = group.findViewById(selectedId);
                            int selectedIdNumber = -1;
                            // The new button gets the selected style and its index. The previous
                            // button, if any, goes back to the normal style, so only one button
                            // looks selected at a time.
                            if (selectedId != 0) {
                                radioButton.setBackgroundResource(R.drawable.custom_radio_button_selected_background);
                                radioButton.setTextColor(getResources().getColor(R.color.orange));
                                // For example, checking the third option gives index 2. mcqHashMap
                                // then stores "2", and mcqAnswerHashMap stores
                                // options.get(2).getOptionId().
                                selectedIdNumber = group.indexOfChild(radioButton);
                                if(tabPostion != -1){
                                    RadioButton rb = group.findViewById(tabPostion);
                                    rb.setBackgroundResource(R.drawable.custom_radio_button_background);
                                    rb.setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                            }
                            String question_Id = questionpationModelData.get(position).getQuestion_id();
                            mcqHashMap.put(questionpationModelData.get(position).getQuestion_id(), ""+selectedIdNumber);
                            mcqAnswerHashMap.put(questionpationModelData.get(position).getQuestion_id(), questionpationModelData.get(position).getOptions().get(selectedIdNumber).getOptionId());
                            // Stores the now-checked view id so the next change can find and
                            // restyle this button.
                            tempIntRadioButton.put(question_Id, ""+ selectedId);
                        }
                    });
                } else if(questionpationModelData.get(position).getQuestion_type().equalsIgnoreCase("text")){
                    radioGroup.setVisibility(View.GONE);
                    textInputLayout.setVisibility(View.VISIBLE);
                    TextInputEditText textInputEditText = itemView.findViewById(R.id.edttext);
                    textInputEditText.setHint(questionpationModelData.get(position).getQuestion_placeholder());
                    textInputEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Clearing the box restores "-1" and an empty payload, so Next blocks
                            // again and submit sends no text for this question.
                            if(editable.toString().isEmpty()){
                                mcqHashMap.put(questionpationModelData.get(position).getQuestion_id(), "-1");
                                mcqAnswerHashMap.put(questionpationModelData.get(position).getQuestion_id(), "");
                            } else {
                                // The edit text's view id only serves as a value other than -1 to
                                // mark the question answered.
                                mcqHashMap.put(questionpationModelData.get(position).getQuestion_id(), String.valueOf(textInputEditText.getId()));
                                // The "BOX," prefix is what submit uses to tell text answers from
                                // option ids. Typing "hello" stores "BOX,hello".
                                mcqAnswerHashMap.put(questionpationModelData.get(position).getQuestion_id(), "BOX," + editable.toString());
                            }
                        }
                    });
                }
                // The page is added to the container only when the list is non-null, but the view
                // is returned in either case.
                container.addView(itemView);
            }
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the template's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
