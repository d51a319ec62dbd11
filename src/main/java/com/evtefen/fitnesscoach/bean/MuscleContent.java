/*
 * Loads the muscle groups and their exercises from string and typed-array resources into the
 * static list ITEMS. Each group is a typed array of flat records, FIELDS entries each. initItem
 * keeps the first three entries of each record (name, description, image). ExerciseDetailActivity
 * reads the other two (video, steps) straight from the same arrays. Callers must run initItem
 * before reading ITEMS.
 */
package com.evtefen.fitnesscoach.bean;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.evtefen.fitnesscoach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 七个肌肉部位及各自的运动项目，数据在 res/values/fitness.xml
 */
public class MuscleContent {
    /**
     * 部位数组中每个运动项目占的项数：名称、说明、图片、视频、步骤
     */
    public static final int FIELDS = 5;
    /**
     * Filled in the order of R.array.muscle_names, so a group's index here is also its index in
     * muscle_groups.
     */
    public static final List<MuscleInfo> ITEMS = new ArrayList<MuscleInfo>();

    public static synchronized void initItem(Context context) {
        // Because of the empty check, later calls do nothing, and synchronized stops two first
        // callers from both filling the list.
        if (!ITEMS.isEmpty()) return;
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.muscle_names);
        TypedArray groups = res.obtainTypedArray(R.array.muscle_groups);
        for (int i = 0; i < names.length; i++) {
            // The loop runs over names, so muscle_groups needs at least as many entries as
            // muscle_names.
            TypedArray group = res.obtainTypedArray(groups.getResourceId(i, 0));
            // Integer division drops a trailing partial record: a group of 12 items gives 2
            // exercises.
            int count = group.length() / FIELDS;
            MuscleInfo info = new MuscleInfo();
            info.muscleName = names[i];
            info.sportName = new String[count];
            info.description = new String[count];
            info.imgId = new int[count];
            for (int j = 0; j < count; j++) {
                // Record j starts at j * FIELDS; for j = 2 the name is item 10, the description 11
                // and the image 12.
                info.sportName[j] = group.getString(j * FIELDS);
                info.description[j] = group.getString(j * FIELDS + 1);
                info.imgId[j] = group.getResourceId(j * FIELDS + 2, 0);
            }
            group.recycle();
            ITEMS.add(info);
        }
        groups.recycle();
    }

    /**
     * Parallel arrays: index j of sportName, description and imgId all describe the same exercise.
     */
    public static class MuscleInfo {
        public String muscleName;
        public String[] sportName;
        public String[] description;
        public int[] imgId;
    }
}
