/*
 * Custom view that draws a memory gauge, available-memory and process-count figures and two cards,
 * and animates a clean-up run on its own thread. setTime seeds the starting percent, frame delay
 * and counts. move then starts the thread, which steps a state machine: the percent counts down to
 * zero, counts up to the value read from the activity, a finished image sweeps in, and the cards
 * slide up. Each step sleeps frameDelay ms and sends a message to RefreshHandler, which
 * invalidates the view so onDraw reads the fields the thread changed.
 */
package com.pm.window.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import com.pm.window.main.SDKMainPmActivity;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;

public class WatchView extends View implements Runnable {
    private Bitmap faceBitmap;
    private Bitmap handBitmap;
    private Bitmap redPhoneBitmap;
    private Bitmap clearOkBitmap;
    private Handler handler;
    private int faceWidth;
    private int faceHeight;
    private int topMargin;
    private Paint valuePaint;
    private Paint percentPaint;
    private int valueY;
    private int percentOffsetX;
    private int percentY;
    private Paint labelPaint;
    private int labelY;
    private int leftColumnX;
    private int rightColumnX;
    private int row1Y;
    private int row2Y;
    private Paint iconTextPaint;
    private Paint smallTextPaint;
    private Paint backgroundPaint;
    private Rect bounds;
    private Paint stripePaint;
    private int viewWidth;
    private int viewHeight;
    private int cardWidth;
    private int cardHeight;
    private int leftCardX;
    private int rightCardX;
    private int cardY;
    private int cardOffsetLimit;
    /**
     * Vertical shift of each card's sliding layer. In state 3 it goes from 0 down to
     * -cardOffsetLimit, and setTime does not reset it.
     */
    private int cardOffset;
    private int textGap;
    private int lowerTextGap;
    private Paint cardTitlePaint;
    private Paint cardSubtitlePaint;
    private SDKMainPmActivity activity;
    private Bitmap cardSlideBitmap;
    private Bitmap cardBaseBitmap;
    private Bitmap cardTopBitmap;
    private int onePx;
    private Context context;
    /**
     * Static, so it is shared by every instance. It is true while the animation thread loops and
     * is cleared when the cards finish sliding.
     */
    public static boolean IsRunning = false;
    /**
     * Takes the values 0 idle, 1 counting down, 2 counting up and 3 finishing. After a run it
     * stays at 3, so move will not start another run on this view.
     */
    private int state = 0;
    /**
     * Used only in state 3: false while the finished image sweeps down, true while the cards
     * slide.
     */
    public static boolean end_ing = false;

    /**
     * Converts availMem to whole megabytes by formatting it with Formatter and parsing the number
     * back, scaling GB up and KB down. A comma decimal separator becomes a dot first, and a string
     * that still fails to parse gives 0. Example: "1.50 GB" gives 1.50 * 1024 = 1536.
     */
    private int getAvailMemoryMb() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            String size = Formatter.formatFileSize(context, mi.availMem);
            Float f = new Float(size.replace("MB", "").replace("GB", "").replace("KB", "").replaceAll("[^0-9,.]", "").replace(',', '.'));
            if (size.contains("GB")) f = f * 1024.0f;
            if (size.contains("KB")) f = f / 1024.0f;
            return f.intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the number of entries from getRunningAppProcesses, or 0 if the call throws anything.
     */
    private int getRunningAppCount() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return am.getRunningAppProcesses().size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * All three constructors delegate to init, so views built in code and views inflated from
     * layouts get the same sizes, bitmaps and paints.
     */
    public WatchView(Context context) {
        super(context);
        init(context);
    }

    public WatchView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context);
    }

    public WatchView(Context context, AttributeSet attribute, int i) {
        super(context, attribute, i);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bounds, backgroundPaint);
        // The hand image is used up to Parameter.memory_alert; above it the red image replaces it.
        if (displayPercent <= Parameter.memory_alert)
            canvas.drawBitmap(handBitmap, viewWidth / 2 - faceWidth / 2, topMargin, null);
        else
            canvas.drawBitmap(redPhoneBitmap, viewWidth / 2 - faceWidth / 2, topMargin, null);
        // The white stripe covers the face from the top down by fillHeight pixels, hiding the
        // image above the current usage level. Example: faceHeight 315 at 40% gives 315 * 60 / 100
        // = 189 px covered.
        canvas.drawRect(
                new Rect(viewWidth / 2 - faceWidth / 2, topMargin, viewWidth / 2 + faceWidth
                        / 2, fillHeight + topMargin), stripePaint);
        canvas.drawText(displayPercent + "", viewWidth / 2, valueY, valuePaint);
        canvas.drawText("%", viewWidth / 2 + percentOffsetX, percentY, percentPaint);
        // The delta rows sit faceHeight above the current rows. As scanOffset grows in state 3,
        // the deltas slide into the current rows' place while those slide down.
        canvas.drawText(memoryDelta + "M", leftColumnX, row1Y + scanOffset - faceHeight, iconTextPaint);
        canvas.drawText(appCountDelta + "个", rightColumnX, row1Y + scanOffset - faceHeight, iconTextPaint);
        canvas.drawText("释放内存", leftColumnX, row2Y + scanOffset - faceHeight, smallTextPaint);
        canvas.drawText("结束进程", rightColumnX, row2Y + scanOffset - faceHeight, smallTextPaint);
        canvas.drawText(availMemory + "M", leftColumnX, row1Y + scanOffset, iconTextPaint);
        canvas.drawText(appCount + "个", rightColumnX, row1Y + scanOffset, iconTextPaint);
        canvas.drawText("可用内存", leftColumnX, row2Y + scanOffset, smallTextPaint);
        canvas.drawText("运行进程", rightColumnX, row2Y + scanOffset, smallTextPaint);

        // The label follows the state: states 1 and 2 share one label, state 3 has its own, and
        // idle uses a third.
        if (state == 1 || state == 2) canvas.drawText("正在优化", viewWidth / 2, labelY, labelPaint);
        else if (state == 3) {
            canvas.drawText("优化完成", viewWidth / 2, labelY, labelPaint);
            // Copies the bottom scanOffset rows of the finished image into the top scanOffset rows
            // of the face. As scanOffset grows, the image appears to slide down from the top.
            canvas.drawBitmap(clearOkBitmap, new Rect(0, faceHeight - scanOffset, faceWidth, faceHeight), new Rect(viewWidth / 2 - faceWidth / 2, topMargin, faceWidth + viewWidth / 2 - faceWidth / 2, topMargin + scanOffset), null);
        } else
            canvas.drawText("点击优化", viewWidth / 2, labelY, labelPaint);
        // The face is drawn after the gauge and text so it frames everything beneath it.
        canvas.drawBitmap(faceBitmap, viewWidth / 2 - faceWidth / 2, topMargin, null);
        // Each card has three layers: a fixed base, a sliding layer with its title shifted by
        // cardOffset, and a fixed top layer with its subtitle drawn last. As cardOffset goes
        // negative, the sliding layer rises above the top layer.
        canvas.drawBitmap(cardBaseBitmap, rightCardX, cardY, null);
        canvas.drawBitmap(cardSlideBitmap, rightCardX, cardY + cardOffset, null);
        canvas.drawText("猜你喜欢的", rightCardX + cardWidth / 2, cardY + cardOffset + cardHeight / 2 + lowerTextGap, cardTitlePaint);
        canvas.drawBitmap(cardTopBitmap, rightCardX, cardY, null);
        canvas.drawText("精品游戏", rightCardX + cardWidth / 2, cardY + cardHeight / 2 + textGap, cardSubtitlePaint);
        canvas.drawBitmap(cardBaseBitmap, leftCardX, cardY, null);
        canvas.drawBitmap(cardSlideBitmap, leftCardX, cardY + cardOffset, null);
        canvas.drawText("你还缺少的", leftCardX + cardWidth / 2, cardY + cardOffset + cardHeight / 2 + lowerTextGap, cardTitlePaint);
        canvas.drawBitmap(cardTopBitmap, leftCardX, cardY, null);
        canvas.drawText("必备应用", leftCardX + cardWidth / 2, cardY + cardHeight / 2 + textGap, cardSubtitlePaint);
    }


    /**
     * Height of the stripe over the face, computed as faceHeight * (100 - percent) / 100, so
     * higher usage reveals more of the image beneath.
     */
    private int fillHeight;
    /**
     * Usage percent read from the activity at the end of the countdown; the count-up stops when it
     * reaches this value.
     */
    private int targetValue;
    private int frameDelay;
    private int displayPercent = 0;
    /**
     * Progress of the finish sweep in pixels, from 0 to faceHeight. It also shifts the figure rows
     * in onDraw.
     */
    private int scanOffset;
    private int availMemory;
    private int appCount;
    private int appCountDelta;
    private int memoryDelta;
    private JuZiRes resources;

    /**
     * Called by every constructor. It converts each dp size to pixels once, and onDraw and run
     * then read only these pixel fields.
     */
    public void init(Context context) {
        resources = new JuZiRes(context);
        this.context = context;
        onePx = ToolUtil.dip2px(context, 1f);
        viewWidth = ToolUtil.dip2px(context, 300f);
        viewHeight = ToolUtil.dip2px(context, 210f);
        faceWidth = ToolUtil.dip2px(context, 105f);
        faceHeight = ToolUtil.dip2px(context, 105f);
        topMargin = ToolUtil.dip2px(context, 5f);
        valueY = ToolUtil.dip2px(context, 66f);
        percentOffsetX = ToolUtil.dip2px(context, 22f);
        percentY = ToolUtil.dip2px(context, 45f);
        labelY = ToolUtil.dip2px(context, 86f);
        leftColumnX = ToolUtil.dip2px(context, 60f);
        rightColumnX = ToolUtil.dip2px(context, 240f);
        row1Y = ToolUtil.dip2px(context, 60f);
        row2Y = ToolUtil.dip2px(context, 78f);
        cardWidth = ToolUtil.dip2px(context, 120f);
        cardHeight = ToolUtil.dip2px(context, 39f);
        leftCardX = ToolUtil.dip2px(context, 20f);
        rightCardX = ToolUtil.dip2px(context, 160f);
        cardY = ToolUtil.dip2px(context, 146f);
        cardOffsetLimit = ToolUtil.dip2px(context, 30f);
        textGap = ToolUtil.dip2px(context, 8f);
        lowerTextGap = ToolUtil.dip2px(context, 6f);

        // The stripe starts covering the whole face, which shows 0% until setTime sets a percent.
        fillHeight = faceHeight;

        scanOffset = 0;

        // Face images are scaled to the face size and card images to the card size, so onDraw
        // draws them without further scaling.
        faceBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_watch")), faceWidth, faceHeight);
        handBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_zhen")), faceWidth, faceHeight);
        redPhoneBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_red_phone")), faceWidth, faceHeight);
        clearOkBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_clear_ok")), faceWidth, faceHeight);
        cardSlideBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_car_bg")), cardWidth, cardHeight);
        cardBaseBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_car_bg01")), cardWidth, cardHeight);
        cardTopBitmap = tochange(BitmapFactory.decodeResource(context.getResources(), resources.getDrawableId("juzipm_car_bg02")), cardWidth, cardHeight);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xFF354850);
        valuePaint.setTextAlign(Align.CENTER);
        valuePaint.setTextSize(ToolUtil.dip2px(context, 40f));
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setColor(0xFF354850);
        percentPaint.setTextAlign(Align.LEFT);
        percentPaint.setTextSize(ToolUtil.dip2px(context, 15f));
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF354850);
        labelPaint.setTextAlign(Align.CENTER);
        labelPaint.setTextSize(ToolUtil.dip2px(context, 12f));
        iconTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconTextPaint.setColor(0xFFFFFFFF);
        iconTextPaint.setTextAlign(Align.CENTER);
        iconTextPaint.setTextSize(ToolUtil.dip2px(context, 18f));
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(0xFFFFFFFF);
        smallTextPaint.setTextAlign(Align.CENTER);
        smallTextPaint.setTextSize(ToolUtil.dip2px(context, 12f));
        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setColor(0xFFFFFFFF);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFF76CBEE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        cardTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardTitlePaint.setColor(0xFF000000);
        cardTitlePaint.setTextAlign(Align.CENTER);
        cardTitlePaint.setTextSize(ToolUtil.dip2px(context, 13f));
        cardSubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardSubtitlePaint.setColor(0xFFFFFFFF);
        cardSubtitlePaint.setTextAlign(Align.CENTER);
        cardSubtitlePaint.setTextSize(ToolUtil.dip2px(context, 18f));
        bounds = new Rect(0, 0, viewWidth, viewHeight);
        // The handler is created on the thread that constructs the view, and its messages are
        // handled on that thread.
        handler = new RefreshHandler(this);
    }

    public boolean isMove() {
        return IsRunning;
    }

    /**
     * Does nothing while a run is active or after one has finished. Otherwise it keeps the
     * activity for the later getMemory call, enters state 1 and starts the animation thread.
     */
    public void move(SDKMainPmActivity activity) {
        if (IsRunning || state == 3) return;
        this.activity = activity;
        state = 1;
        IsRunning = true;
        new Thread(this).start();
    }

    public int getState() {
        return state;
    }

    @Override
    public void run() {
        // state 1: percent counts down, 2: counts up to the new usage, 3: finishing animation
        while (IsRunning) {
            try {
                if (state == 1) {
                    displayPercent--;
                    // The countdown stops at 2 or below and snaps to 0. At that point the new
                    // usage, available memory and process count are each read once. Example: 800
                    // MB available before and 1000 MB after gives memoryDelta 200.
                    if (displayPercent <= 2) {
                        displayPercent = 0;
                        state = 2;
                        targetValue = activity.getMemory();
                        int newAvail = getAvailMemoryMb();
                        memoryDelta = Math.abs(availMemory - newAvail);
                        availMemory = newAvail;
                        int newProcess = getRunningAppCount();
                        appCountDelta = Math.abs(appCount - newProcess);
                        if (appCount < newProcess) appCount = Math.abs(appCount - appCountDelta);
                        else appCount = newProcess;
                    }
                    // fillHeight is recomputed every step so the stripe follows displayPercent.
                    fillHeight = faceHeight * (100 - displayPercent) / 100;
                } else if (state == 2) {
                    displayPercent++;
                    // Reaching the target moves the view to state 3, resets the sweep fields and
                    // runs the sweep at 10 ms per frame.
                    if (displayPercent >= targetValue) {
                        state = 3;
                        displayPercent = targetValue;
                        end_ing = false;
                        scanOffset = 0;
                        frameDelay = 10;
                    }
                    fillHeight = faceHeight * (100 - displayPercent) / 100;
                } else if (state == 3) {
                    if (!end_ing) {
                        // The sweep advances two dp per frame. Within one dp of the end it snaps
                        // to faceHeight, and the card phase begins at 20 ms per frame.
                        scanOffset += onePx << 1;
                        if (scanOffset >= faceHeight - onePx) {
                            scanOffset = faceHeight;
                            end_ing = true;
                            frameDelay = 20;
                        }
                    } else {
                        // The cards rise one dp per frame until they reach -cardOffsetLimit.
                        // Clearing IsRunning then ends the loop after this last frame is sent.
                        cardOffset -= onePx;
                        if (cardOffset <= -cardOffsetLimit) {
                            IsRunning = false;
                        }
                    }
                }

                // Sleeping before each message paces the frames, and each message makes
                // RefreshHandler invalidate the view.
                Thread.sleep(frameDelay);
                handler.sendMessage(handler.obtainMessage());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds a run: 20 ms frames, the current available memory and process count, and the starting
     * percent with its stripe height. Example: percent 70 and faceHeight 315 give 315 * 30 / 100 =
     * 94.
     */
    public void setTime(int percent) {
        frameDelay = 20;
        availMemory = getAvailMemoryMb();
        appCount = getRunningAppCount();
        displayPercent = percent;
        fillHeight = faceHeight * (100 - percent) / 100;
    }

    /**
     * Scales the bitmap to exactly newWidth by newHeight with separate x and y factors and
     * filtering. Example: a 210x210 source scaled to 315x315 uses a factor of 1.5 on both axes.
     */
    public Bitmap tochange(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scalex = ((float) newWidth) / width;
        float scaley = ((float) newHeight) / height;
        matrix.postScale(scalex, scaley);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }
}
