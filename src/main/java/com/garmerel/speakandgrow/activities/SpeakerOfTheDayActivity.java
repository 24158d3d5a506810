/*
 * Lets the user rank three speakers. Tapping one of three rank slots chooses which rank is being
 * filled. Tapping a speaker in the two-column grid then puts that speaker's name and round-cropped
 * photo into the slot. The grid list and listSelectedSpeakers are kept in step, so an assigned
 * speaker leaves the grid and the one it replaces comes back. The done button checks that all
 * three ranks hold an id before calling sendSpeakersRank, and shows an error dialog otherwise.
 */
package com.garmerel.speakandgrow.activities;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.SpeakerListAdapter;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.interfaces.ISpeakerOfDayItemClickSpecificItem;
import com.garmerel.speakandgrow.models.SpeakersListModel;

import java.util.ArrayList;
import java.util.List;

public class SpeakerOfTheDayActivity extends AppCompatActivity implements View.OnClickListener, ISpeakerOfDayItemClickSpecificItem.ObjectListener<SpeakersListModel> {
    private LinearLayout linearSpeakers;
    public TextView textViewNoFound;
    private TextView textViewTitle;
    private LinearLayout layoutImageViewBack;
    private LinearLayout layoutFirst, layoutSecond, layoutThird;
    public TextView txtFirst, txtSecond, txtThird, txtSFName, txtSSName, txtSTName;
    /**
     * Rank slot being filled, from 1 to 3, or 0 before any slot is chosen; onOpenClick refuses
     * speakers while it is 0.
     */
    public int selected = 0;
    public ImageView imgSFirst, imgSSecond, imgSThird;
    /**
     * Ids of the speakers holding ranks one to three. An empty string means the rank is unfilled,
     * which is what the done button checks.
     */
    public String fspeaker = "", sspeaker = "", tspeaker = "";
    /**
     * The same ids, indexed by rank minus one.
     */
    public String[] selectedSpeaker=new String[3];

    private RecyclerView rvListSpeaker;
    private SpeakerListAdapter speakerListAdapter;
    private List<SpeakersListModel> listSpeaker = new ArrayList<>();
    private Button btnDone;
    private SharedPreferences sharedPreferences;
    /**
     * Speaker object per rank, indexed by rank minus one. It is kept so the speaker can return to
     * the grid when replaced.
     */
    private SpeakersListModel[] listSelectedSpeakers = {null, null, null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_of_the_day);
        initialization();
    }

    private void initialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_speaker_of_the_day));

        linearSpeakers = findViewById(R.id.linearSpeakers);
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);

        txtFirst = findViewById(R.id.txtFirst);
        txtSecond = findViewById(R.id.txtSecond);
        txtThird = findViewById(R.id.txtThird);
        txtSFName = findViewById(R.id.txtSFName);
        txtSSName = findViewById(R.id.txtSSName);
        txtSTName = findViewById(R.id.txtSTName);
        imgSFirst = findViewById(R.id.imgSFirst);
        imgSSecond = findViewById(R.id.imgSSecond);
        imgSThird = findViewById(R.id.imgSThird);

        layoutFirst = findViewById(R.id.layoutFirst);
        layoutFirst.setOnClickListener(this);
        layoutSecond = findViewById(R.id.layoutSecond);
        layoutSecond.setOnClickListener(this);
        layoutThird = findViewById(R.id.layoutThird);
        layoutThird.setOnClickListener(this);

        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        rvListSpeaker = findViewById(R.id.rvListSpeaker);
        rvListSpeaker.setLayoutManager(new GridLayoutManager(this, 2));
        rvListSpeaker.setItemAnimator(new DefaultItemAnimator());
        // The grid starts with three built-in speakers. With three ranks, filling all of them
        // empties the grid.
        listSpeaker.clear();
        listSpeaker.add(new SpeakersListModel("1","Alex","https://images.pexels.com/photos/67636/rose-blue-flower-rose-blooms-67636.jpeg","male"));
        listSpeaker.add(new SpeakersListModel("2","Sam","https://images.pexels.com/photos/67636/rose-blue-flower-rose-blooms-67636.jpeg","male"));
        listSpeaker.add(new SpeakersListModel("3","Robin","https://images.pexels.com/photos/67636/rose-blue-flower-rose-blooms-67636.jpeg","male"));

        // The adapter receives this activity as its click listener, so taps reach onOpenClick.
        speakerListAdapter = new SpeakerListAdapter(listSpeaker,this, this);
        rvListSpeaker.setAdapter(speakerListAdapter);
        speakerListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;

            case R.id.layoutFirst:
                setSelected(1);
                break;

            case R.id.layoutSecond:
                setSelected(2);
                break;
            case R.id.layoutThird:
                setSelected(3);
                break;
            case R.id.btnDone:
                // A rank id becomes non-empty only through onOpenClick, so all three slots must
                // have been filled by tapping speakers.
                if (!sspeaker.equals("") && !fspeaker.equals("") && !tspeaker.equals("")) {
                    sendSpeakersRank();
                }else{
                    AlertDialogUtils.showDialog(this, getString(R.string.alert_error), "Vote for top three speakers", null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
                break;
        }
    }

    private void sendSpeakersRank() {
        System.out.println("@@@:: "+selectedSpeaker.length);
    }

    /**
     * Clears the badge and resets the text colour on all three rank labels first, so at most one
     * label is highlighted. The chosen label gets bg_badge and its rank is stored in selected. A
     * value outside 1 to 3 leaves every label plain and selected unchanged.
     */
    public void setSelected(int status) {
        Drawable borderWhite = getResources().getDrawable(R.drawable.bg_badge);
        int bgColorWhite = getResources().getColor(R.color.white);
        int bgColorGreen = getResources().getColor(R.color.white);

        txtFirst.setBackgroundResource(0);
        txtSecond.setBackgroundResource(0);
        txtThird.setBackgroundResource(0);

        txtFirst.setTextColor(bgColorWhite);
        txtSecond.setTextColor(bgColorWhite);
        txtThird.setTextColor(bgColorWhite);

        switch (status) {
            case 1:
                txtFirst.setBackground(borderWhite);
                txtFirst.setTextColor(bgColorGreen);
                selected = 1;
                break;
            case 2:
                txtSecond.setBackground(borderWhite);
                txtSecond.setTextColor(bgColorGreen);
                selected = 2;
                break;
            case 3:
                txtThird.setBackground(borderWhite);
                txtThird.setTextColor(bgColorGreen);
                selected = 3;
                break;
        }
    }


    @Override
    public void onOpenClick(int position, SpeakersListModel object, View view) {
        if (selected == 0) {
            AlertDialogUtils.showDialog(this, getString(R.string.alert_error), "Please Select Rank", null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            return;
        }

        // Ranks are 1-based while both arrays are 0-based.
        int selectedPos=selected-1;
        switch (selected) {
            case 1:
                txtSFName.setText(object.getName());
                Glide.with(this).load(object.getImage())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_profileman)
                                .error(R.drawable.ic_profileman)).into(imgSFirst);
                fspeaker = object.getId();
                break;
            case 2:
                txtSSName.setText(object.getName());
                Glide.with(this).load(object.getImage())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_profileman)
                                .error(R.drawable.ic_profileman)).into(imgSSecond);
                sspeaker = object.getId();
                break;
            case 3:
                txtSTName.setText(object.getName());
                Glide.with(this).load(object.getImage())
                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_profileman)
                                .error(R.drawable.ic_profileman)).into(imgSThird);
                tspeaker = object.getId();
                break;
        }

        selectedSpeaker[selectedPos]=object.getId();

        // Put the speaker previously holding this rank back into the list
        if(listSelectedSpeakers[selectedPos]!=null){
            // The returned speaker is appended, so it moves to the end of the grid. Example: Sam
            // holds rank 2 and Robin is tapped with rank 2 chosen; Sam is added back and Robin
            // removed, so the grid becomes Alex, Sam.
            listSpeaker.add(listSelectedSpeakers[selectedPos]);
        }
        listSelectedSpeakers[selectedPos]=object;

        // Removing the tapped speaker keeps one speaker from holding two ranks. The not-found text
        // appears once every speaker has been placed.
        listSpeaker.remove(object);
        if(listSpeaker.size()>0){
            textViewNoFound.setVisibility(View.GONE);
        }else{
            textViewNoFound.setVisibility(View.VISIBLE);
        }
        // The grid is redrawn from the changed list.
        speakerListAdapter.notifyDataSetChanged();

    }


}
