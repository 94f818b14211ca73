/*
 * Lets the user pick one competition from a list in a title-less dialog, optionally with an extra
 * entry that stands for all competitions. newInstance puts the list and the show-all flag in the
 * arguments, but records the current selection in the static compId. The adapter compares each row
 * against compId to paint the chosen one white. Tapping a row updates compId and, when the host
 * activity implements OnCompetitionSelectedListener, reports the competition and dismisses;
 * otherwise the tap does nothing and the dialog stays open.
 */
package com.galvimex.andbotafogo.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Competition;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompetitionDialog extends DialogFragment {

    private static final String EXTRA_COMPETITINS = "extra_competitions";
    private static final String EXTRA_SHOW_ALL = "extra_show_all";

    /**
     * Static, so every instance shares it and it outlives the fragment. It is not in the Bundle,
     * so it keeps whatever value newInstance or the last tap set.
     */
    private static long compId;

    public static ChooseCompetitionDialog newInstance(List<Competition> competitions, boolean showAll, long championshipId) {
        Bundle args = new Bundle();
        // Wrapped in a new ArrayList because putParcelableArrayList takes an ArrayList of
        // Parcelable items.
        args.putParcelableArrayList(EXTRA_COMPETITINS, new ArrayList<>(competitions));
        args.putBoolean(EXTRA_SHOW_ALL, showAll);
        compId = championshipId;
        ChooseCompetitionDialog dlg = new ChooseCompetitionDialog();
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.competitions_dialog);

        List<Competition> competitions = getArguments().getParcelableArrayList(EXTRA_COMPETITINS);
        if (getArguments().getBoolean(EXTRA_SHOW_ALL, false)) {
            // The extra entry uses id 0, so it is highlighted when compId is 0 and is reported
            // like any other competition when tapped.
            Competition cmp = new Competition(0L, getString(R.string.calendar_footer_competitions), 0L);
            competitions.add(cmp);
        }
        final CompetitionAdapter adapter = new CompetitionAdapter();
        adapter.setData(competitions);
        ListView lv = (ListView) dlg.findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof OnCompetitionSelectedListener) {
                    Competition competition = adapter.getItem(position);
                    // Set before the callback and before the dismiss, and only when the host
                    // implements the listener; otherwise the highlight keeps its old value.
                    compId = competition.id;
                    ((OnCompetitionSelectedListener) getActivity()).onCompetitionSelected(competition);
                    dismiss();
                }
            }
        });

        return dlg;
    }

    public interface OnCompetitionSelectedListener {
        void onCompetitionSelected(Competition competition);
    }

    private static class CompetitionAdapter extends BaseAdapter {

        private List<Competition> mData = new ArrayList<>();

        public void setData(List<Competition> competitions) {
            mData.clear();
            if (competitions != null) {
                mData.addAll(competitions);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Competition getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, and the competition's own id is read through
            // getItem instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a row is inflated only when no recycled view is offered.
            // Its ViewHolder is kept in the tag, so reuse skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.competition_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Competition competition = getItem(position);
            holder.text.setText(competition.competitionName);
            if (competition.id != 0) {
            }


            // Both branches set a color because a recycled row keeps the background of the item it
            // showed before.
            if (competition.id == compId) {
                holder.parentLayout.setBackgroundColor(Color.WHITE);
            } else {
                holder.parentLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        private static class ViewHolder {

            final ImageView image;
            final TextView text;
            final LinearLayout parentLayout;

            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.competition_logo);
                text = (TextView) view.findViewById(R.id.title);
                parentLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
            }
        }
    }
}
