/*
 * Draws one month as a seven-column grid of day numbers, with an optional filled circle behind
 * each day. setMonth splits the month into weeks by Calendar.WEEK_OF_MONTH and requests layout.
 * onMeasure derives a row height from the first text line plus paddings and sets the view height
 * to rows times that height, and onDraw places each week using that row height. setHighlightDays
 * fills a per-day color table that onDraw reads, and setText recomputes the cached label widths
 * when the text size changes. Until setMonth is called the grid has no rows and measures zero
 * height.
 */
package com.galvimex.andbotafogo.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MonthGridView extends TextView {

  /**
   * Shared by every instance; its color is set again before each circle is drawn.
   */
  private static final Paint HIGHLIGHT_PAINT = new Paint();

  static {
    HIGHLIGHT_PAINT.setStyle(Paint.Style.FILL);
    HIGHLIGHT_PAINT.setAntiAlias(true);
  }

  private static class Week {
    private List<Integer> mDays;

    public void addDay(final int day) {
      mDays.add(day);
    }

    public List<Integer> getDays() {
      return mDays;
    }

    private Week() {
      mDays = new ArrayList<Integer>();
    }
  }

  /**
   * Indexes 0 to 31 cover every DAY_OF_MONTH, so a day number can index DAYS, mDatesWidths and
   * mColors directly.
   */
  private static final int MAX_DAYS = 32;
  private static final String[] DAYS;

  static {
    DAYS = new String[MAX_DAYS];
    for (int i = 0; i < DAYS.length; i++) {
      DAYS[i] = String.valueOf(i);
    }
  }

  private final float EPS = 0.00001f;

  private int mLinePadding;
  private int mLineHeight;
  /**
   * Cached text width of each day label, used to center the label in its column.
   */
  private float[] mDatesWidths = new float[MAX_DAYS];
  private List<Week> mWeeks = new ArrayList<Week>();
  /**
   * Highlight color per day number; 0 means no circle is drawn for that day.
   */
  private int[] mColors = new int[MAX_DAYS];

  {
    Arrays.fill(mColors, 0);
    // Runs after the TextView constructor has created its paint, so the widths match the default
    // text size.
    recalculateDayWidths();
  }

  public MonthGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MonthGridView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public MonthGridView(final Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    mLineHeight = getDesiredHeight(getLayout());
    final int desiredHeight = mWeeks.size() * mLineHeight;
    setMeasuredDimension(getMeasuredWidth(), desiredHeight);
  }

  private int getDesiredHeight(final Layout layout) {
    if (layout == null) {
      return 0;
    }

    final int padding = getCompoundPaddingTop() + getCompoundPaddingBottom();
    // Example: with the first line's bottom at 40px, no compound padding and a line padding of 4,
    // a row is 48px, and five weeks measure 240px.
    return layout.getLineTop(1) + padding + 2 * mLinePadding;
  }

  public void setLinePadding(final int linePadding) {
    mLinePadding = linePadding;
    requestLayout();
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    final float baseLine = getBaseline();
    final float widthPart = getMeasuredWidth() / 7.0f;
    // Example: a width of 700 gives 100px columns, so column centers fall at 50, 150 and so on,
    // and the radius is at most 50.
    final float radius = Math.min(mLineHeight / 2, widthPart / 2);
    final Paint paint = getPaint();
    paint.setColor(getCurrentTextColor());
    // Text rows start at the view's baseline, pushed down by the line padding, while circles are
    // centered halfway down each row; both advance by mLineHeight per week.
    float line = baseLine + mLinePadding;
    float circleLine = mLineHeight / 2;
    for (int i = 0; i < mWeeks.size(); i++) {
      final Week week = mWeeks.get(i);
      float start = widthPart / 2;
      float circleStart = widthPart / 2;
      // Only the first week can be short at its start, so it is right-aligned: a first week of 3
      // days is shifted 4 columns and begins in the fifth column.
      if (i == 0) {
        start += (7 - week.getDays().size()) * widthPart;
        circleStart += (7 - week.getDays().size()) * widthPart;
      }
      float middle;
      for (int day : week.getDays()) {
        // drawText starts the text at x, so half the label width is subtracted to center it on the
        // column center.
        middle = start - mDatesWidths[day] / 2;
        if (mColors[day] != 0) {
          HIGHLIGHT_PAINT.setColor(mColors[day]);
          canvas.drawCircle(circleStart, circleLine, radius, HIGHLIGHT_PAINT);
        }
        canvas.drawText(DAYS[day], middle, line, paint);
        start += widthPart;
        circleStart += widthPart;
      }
      line += mLineHeight;
      circleLine += mLineHeight;
    }
  }

  public void setMonth(final int year, final int month) {
    mWeeks.clear();
    final Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    // -1 is no week, so a first day in week 0 (a short first week in some locales) starts one too.
    int lastWeek = -1;
    int day;
    Week week = new Week();
    // Walks one day at a time until the month field rolls over; a new Week starts whenever
    // WEEK_OF_MONTH changes, so each Week holds one calendar row's days in order.
    do {
      final int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
      if (lastWeek != weekOfMonth) {
        lastWeek = weekOfMonth;
        week = new Week();
        mWeeks.add(week);
      }
      day = calendar.get(Calendar.DAY_OF_MONTH);
      week.addDay(day);
      calendar.add(Calendar.DAY_OF_MONTH, 1);
    } while(calendar.get(Calendar.MONTH) == month);
    // The number of rows may have changed, so the height has to be measured again.
    requestLayout();
  }

  public void setHighlightDays(final Map<Integer, Integer> highlights) {
    // Resetting first makes days absent from the new map lose their earlier color; keys of 32 or
    // more are skipped.
    Arrays.fill(mColors, 0);
    for (final Map.Entry<Integer, Integer> entry : highlights.entrySet()) {
      if (entry.getKey() < mColors.length) {
        mColors[entry.getKey()] = entry.getValue();
      }
    }
  }

  private void recalculateDayWidths() {
    for (int i = 0; i < mDatesWidths.length; i++) {
      mDatesWidths[i] = getPaint().measureText(DAYS[i]);
    }
  }

  @Override
  public void setText(final CharSequence text, final BufferType type) {
    // Day widths depend on the paint's text size, so they are recomputed only when setText leaves
    // the size changed by more than EPS.
    final float oldSize = getTextSize();
    super.setText(text, type);
    final float newSize = getTextSize();

    if (Math.abs(oldSize - newSize) > EPS) {
      recalculateDayWidths();
    }
  }
}
