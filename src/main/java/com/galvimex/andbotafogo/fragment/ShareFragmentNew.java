/*
 * Builds a support and sharing screen: a four-row list to rate the app in the store, visit the
 * website, send feedback by email or open an announcement page, plus three icons that share a
 * fixed message through two apps or a mail intent. getTextId gives each row its label by position,
 * and mOnItemClickListener dispatches clicks on the same positions, so both switches must agree on
 * the position constants. Links open through goWeb as view intents. App shares go through
 * shareViaApplication, which checks that the target package is installed before showing a chooser.
 * The application context captured in onAttach is used for toasts and for the package name.
 */
package com.galvimex.andbotafogo.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.AppHelper;

public class ShareFragmentNew extends NetcoDataFragment {

    /**
     * Number of rows the adapter reports; only positions 0 to SHARE_ITEMS_COUNT - 1 are drawn or
     * clicked, so a constant at or above this gets no row.
     */
    private static final int SHARE_ITEMS_COUNT = 4;

    /**
     * Row positions shared by getTextId and the click listener; changing one moves both the label
     * and the action of that row.
     */
    private static final int SERVICE_APP = 0;
    private static final int SERVICE_WEBSITE = 1;
    private static final int SERVICE_FEEDBACK = 2;
    private static final int ANNOUNCE_IN_APP = 3;
    private static final int SEPARATOR_YOUR_FEEDBACK = 4;
    public static final String BASE_PLAY_STORE = "https://play.google.com/store/apps";
    public static final String OTHER_APPS_MARKET = "%s/developer?id=%s";
    /**
     * Store page format: the base URL fills the first slot and a package name the second.
     */
    public static final String APP_MARKET_URL = "%s/details?id=%s";

    private static final String PLAIN_TEXT = "text/plain";
    public static final String CARRIER_RETURN = "\n";

    private ShareItemAdapter mAdapter;
    private Context mContext;

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Application context used by the click listener for the package name and by
        // shareViaApplication for toasts; it is set here, before any view exists.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fgt_share_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read once and captured by the icon click handlers below, so every tap shares the same
        // text.
        final String shareText = getString(R.string.share_news_message);
        final String appName = getString(R.string.app_name);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new ShareItemAdapter(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);

        ImageView pic = (ImageView) findViewById(R.id.share_facebook);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social icon sends the same text, restricted to one hard-coded package id.
                shareViaApplication(shareText, "com.facebook.katana");
            }
        });
        pic = (ImageView) findViewById(R.id.share_twitter);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaApplication(shareText, "com.twitter.android");
            }
        });
        pic = (ImageView) findViewById(R.id.share_mail);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail icon offers any app that accepts a plain-text ACTION_SEND, with a
                // subject built from the app name and the share message as body.
                String subject = getString(R.string.shareact_mailapp_subject, appName);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType(PLAIN_TEXT);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(emailIntent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps a row position to its label string id; a position outside the five cases returns 0.
     */
    private int getTextId(int position) {
        int id = 0;
        switch (position) {
            case SERVICE_APP:
                id = R.string.share_rate;
                break;
            case SERVICE_WEBSITE:
                id = R.string.share_website;
                break;
            case SERVICE_FEEDBACK:
                id = R.string.share_feedback;
                break;
            case ANNOUNCE_IN_APP:
                id = R.string.share_announce_in_app;
                break;
            case SEPARATOR_YOUR_FEEDBACK:
                id = R.string.share_header_tiitle_support;
                break;
        }
        return id;
    }

    private class ShareItemAdapter extends BaseAdapter {

        private static final int TYPE_ITEM = 1;
        private LayoutInflater mLayoutInflater;

        public ShareItemAdapter(Activity context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return SHARE_ITEMS_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_share_item, parent, false);
            }
            final int textId = getTextId(position);
            // Only a nonzero id is written to the row's text view.
            if (textId > 0) {
                ((TextView) (convertView.findViewById(R.id.text))).setText(textId);
            }
            return convertView;
        }

        /**
         * Every row uses the same single layout, so the view type is the same for all positions
         * and isEnabled, which compares against that same constant, returns true for each row.
         */
        @Override
        public int getViewTypeCount() {
            return TYPE_ITEM;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_ITEM;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Actions mirror getTextId: position 0 opens this app's store page, 1 and 3 open URLs
            // kept as string resources, and 2 composes a feedback email.
            switch (position) {

                case SERVICE_APP:
                    // Fills APP_MARKET_URL with BASE_PLAY_STORE and the running package name,
                    // giving the store base followed by "/details?id=" and that package.
                    goWeb(String.format(APP_MARKET_URL, BASE_PLAY_STORE,
                                mContext.getApplicationContext().getPackageName()));
                    break;

                case SERVICE_WEBSITE:
                    goWeb(getString(R.string.visit_website));
                    break;

                case SERVICE_FEEDBACK:
                    final String email = getString(R.string.support_email_receiver);
                    // ACTION_SENDTO with a mailto URI limits the choice to mail apps and sets the
                    // recipient from the support address resource.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", email, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_feedback));
                    String version = "";
                    int vCode = 0;
                    // If the version lookup fails, the report carries an empty version name and
                    // code 0.
                    try {
                        final PackageInfo pInfo =
                                getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        version = pInfo.versionName;
                        vCode = pInfo.versionCode;
                    } catch (Exception e) {
                    }
                    final StringBuilder builder = new StringBuilder();
                    // The body starts with two blank lines for the user's own text, then the
                    // device model, the OS release and the app version name and code, each on its
                    // own line.
                    builder.append(CARRIER_RETURN)
                            .append(CARRIER_RETURN)
                            .append(getString(R.string.report_a_bug_model, Build.MODEL))
                            .append(CARRIER_RETURN)
                            .append(getString(R.string.report_a_bug_os, Build.VERSION.RELEASE))
                            .append(CARRIER_RETURN)
                            .append(getString(R.string.report_a_bug_app_version, version, vCode))
                            .append(CARRIER_RETURN)
                            .append(CARRIER_RETURN);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                    // A null title lets the chooser use the system's default heading.
                    startActivity(Intent.createChooser(emailIntent, null));
                    break;

                case ANNOUNCE_IN_APP:
                    goWeb(getString(R.string.app_announce));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens url with ACTION_VIEW, so whichever app handles that URI scheme is launched.
     */
    private void goWeb(String url) {
        final Intent goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(goWeb);
    }

    private void shareViaApplication(String shareText, String packageName) {
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(PLAIN_TEXT);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.setPackage(packageName);

        try {
            // A missing package and a thrown ActivityNotFoundException both end in the same toast;
            // the chooser is shown only when AppHelper reports the package installed.
            if (!AppHelper.hasInstalledApp(getActivity(), packageName)) {
                Toast.makeText(mContext, getString(R.string.share_not_app_for_this_action), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Intent.createChooser(share, getString(R.string.chooser_text)));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, getString(R.string.share_not_app_for_this_action), Toast.LENGTH_SHORT).show();
        }
    }
}
