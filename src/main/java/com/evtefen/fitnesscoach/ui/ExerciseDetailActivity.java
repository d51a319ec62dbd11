/*
 * Shows one exercise: its name as the title, its video played from the app's resources, and its
 * numbered steps. The intent's "id" extra encodes the group and the position. The title comes from
 * MuscleContent.ITEMS, while the video and the step array are read from the same group typed array
 * at record offsets 3 and 4.
 */
package com.evtefen.fitnesscoach.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtefen.fitnesscoach.R;
import com.evtefen.fitnesscoach.bean.FitnessDetailInfo;
import com.evtefen.fitnesscoach.bean.MuscleContent;

/**
 * 运动项目详细页：名称、视频和步骤，id = 部位 * 10 + 序号
 */
public class ExerciseDetailActivity extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exercise_detail_layout);
        int id = getIntent().getIntExtra("id", 0);
        // For id 23 this gives group 2 and position 3; a missing extra gives 0, the first exercise
        // of the first group; a position above 9 cannot be encoded.
        int group = id / 10, position = id % 10;
        // This activity may be the first to use ITEMS, so the list has to be filled before the
        // title is read from it.
        MuscleContent.initItem(this);
        setTitle(MuscleContent.ITEMS.get(group).sportName[position]);

        Resources res = getResources();
        TypedArray groups = res.obtainTypedArray(R.array.muscle_groups);
        TypedArray sports = res.obtainTypedArray(groups.getResourceId(group, 0));
        FitnessDetailInfo info = new FitnessDetailInfo();
        // Offset 3 of a record is the video; for position 3 that is item 18.
        info.videoResourceId = sports.getResourceId(position * MuscleContent.FIELDS + 3, 0);
        // Offset 4 holds the id of a string array with one step per item.
        info.description = res.getStringArray(sports.getResourceId(position * MuscleContent.FIELDS + 4, 0));
        sports.recycle();
        groups.recycle();

        VideoView video = (VideoView) findViewById(R.id.vv_detail);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + info.videoResourceId));
        video.start();
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < info.description.length; i++) {
            // Steps are numbered from 1, e.g. "1. a" and "2. b" on separate lines; trim then drops
            // the final newline.
            steps.append(i + 1).append(". ").append(info.description[i]).append('\n');
        }
        ((TextView) findViewById(R.id.tv_detail_steps)).setText(steps.toString().trim());
    }
}
