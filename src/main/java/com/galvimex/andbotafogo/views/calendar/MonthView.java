/*
 * Compound view that inflates a title and a MonthGridView from month_view and forwards month and
 * highlight calls to the grid. setMonth updates both the grid and the title, which shows the
 * month's abbreviated name in upper case. The highlight methods only change the grid's per-day
 * color table.
 */
package com.galvimex.andbotafogo.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.DateUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

public class MonthView extends RelativeLayout {

  private TextView mTitle;
  private MonthGridView mGridView;

  public MonthView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // Inflating with attach set to true adds the layout's views as children of this view, so
    // findViewById can find them here; all three constructors do the same setup.
    LayoutInflater.from(getContext()).inflate(R.layout.month_view, this, true);
    mTitle = (TextView) findViewById(R.id.month_title);
    mGridView = (MonthGridView) findViewById(R.id.month_grid);
    // The grid adds this padding above and below each week row.
    mGridView.setLinePadding(4);
  }

  public MonthView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.month_view, this, true);
    mTitle = (TextView) findViewById(R.id.month_title);
    mGridView = (MonthGridView) findViewById(R.id.month_grid);
    mGridView.setLinePadding(4);
  }

  public MonthView(final Context context) {
    super(context);
    LayoutInflater.from(getContext()).inflate(R.layout.month_view, this, true);
    mTitle = (TextView) findViewById(R.id.month_title);
    mGridView = (MonthGridView) findViewById(R.id.month_grid);
    mGridView.setLinePadding(4);
  }

  public void setMonth(final int year, final int month) {
    final Calendar calendar = Calendar.getInstance();
    // After clear, the day of month defaults to 1, so the title is formatted from the first day of
    // the given month, which is 0-based as in Calendar.MONTH.
    calendar.clear();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    mGridView.setMonth(year, month);
    mTitle.setText(DateUtils.formatDate("MMM", calendar.getTime()).toUpperCase());
  }

  public void highlightDays(final Map<Integer, Integer> highlights) {
    mGridView.setHighlightDays(highlights);
  }

  public void clearHighlights() {
    // An empty map resets every day's color to 0, so no circles are drawn.
    mGridView.setHighlightDays(Collections.<Integer, Integer>emptyMap());
  }
}
