/*
 * Instagram connection screen, where a ViewSwitcher shows child 0 until the user is authenticated
 * and child 1 afterwards. The login button starts the library's connection activity for a result.
 * A connected result broadcasts the connected action, flips the switcher and refreshes the options
 * menu. The menu's log-out item is visible only while authenticated and opens a full-screen popup
 * with the first cached user's picture and names. That popup's log-out row clears the token,
 * cached users and cookies and returns the switcher to child 0.
 */
package com.galvimex.andbotafogo.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.netcoinstagramlib.InstagramConnexionActivity;
import com.galvimex.netcoinstagramlib.InstagramUtils;
import com.galvimex.netcoinstagramlib.bo.InstagramUser;
import com.galvimex.netcoinstagramlib.db.InstagramCacheHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramBroadcastHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InstagramActivity extends NetcoDataActivityWithDrawer {

    /**
     * Index 0 is shown when not authenticated and index 1 once authenticated; setContentView,
     * onActivityResult and logOutFromInstagramm switch between them.
     */
    private ViewSwitcher mSwitcher;

    public static void launch(Context context) {
        Intent intent = new Intent(context, InstagramActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_instagram);
        mSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
        final ImageView image = (ImageView) findViewById(R.id.logo);
        image.setImageResource(R.drawable.instagram_logo);
        final View button = findViewById(R.id.login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstagramActivity.this, InstagramConnexionActivity.class);
                // The request code lets onActivityResult tell this result apart from any other
                // activity result.
                startActivityForResult(intent, REQUEST_CODE_INSTAGRAM);
            }
        });

        // An authentication already stored when the screen opens skips straight to child 1.
        if (InstagramUtils.isAuthenticated(this)) {
            mSwitcher.setDisplayedChild(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a connected result from this request counts; a cancel or any other result code
        // leaves child 0 and the menu as they were.
        if (requestCode == REQUEST_CODE_INSTAGRAM && resultCode == InstagramConnexionActivity.RESULT_CONNECTED) {
            final Intent intent = new Intent(InstagramBroadcastHelper.INSTAGRAM_CONNECTED);
            sendBroadcast(intent);
            mSwitcher.setDisplayedChild(1);
            // Makes the system call onPrepareOptionsMenu again, so the log-out item becomes
            // visible.
            invalidateOptionsMenu();
        }
    }

    @Override
    public int getRibbonMenuId() {
        return 0;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle data) {

    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.instagram);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.instagram_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is visible only while authenticated and is hidden each time the menu is
        // prepared otherwise.
        boolean displayLogOut = false;
        if (InstagramUtils.isAuthenticated(this)) {
            final String screenName = InstagramUtils.getScreenName(this);
            displayLogOut = true;
            if (!TextUtils.isEmpty(screenName)) {
                displayLogOut = true;
            }
        }
        menu.findItem(R.id.menu_log_out).setVisible(displayLogOut);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.menu_log_out) {
            // The item is consumed even when not authenticated, so it never falls through to the
            // base class.
            if (InstagramUtils.isAuthenticated(this)) {
                displayPopup(this);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void displayPopup(final Context context) {
        mPopUp = new PopupWindow(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.search_popup, null, true);

        final int actionBarHeight = getSupportActionBar().getHeight();
        final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.linearFullConteiner);
        final int paddingForWindow = getResources().getDimensionPixelSize(R.dimen.instagramm_right_padding);
        // The content is pushed down by status bar plus action bar height minus the right padding;
        // for example, 72 + 168 − 24 gives 216 pixels on top and 24 on the right.
        linearLayout.setPadding(0, getStatusBarHeight() + actionBarHeight - paddingForWindow, paddingForWindow, 0);
        linearLayout.setVisibility(View.VISIBLE);

        mPopUp = new PopupWindow(layout);
        // An empty ColorDrawable gives the window a transparent background; with
        // setOutsideTouchable, touches outside it reach the interceptor below as ACTION_OUTSIDE.
        mPopUp.setBackgroundDrawable(new ColorDrawable());
        mPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopUp.setOutsideTouchable(true);
        // The popup fills the screen, so a tap on the padded container around its content also
        // dismisses it.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopUp.dismiss();
                linearLayout.setVisibility(View.GONE);
            }
        });
        mPopUp.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopUp.dismiss();
                    linearLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        // Shows the first cached user, whose picture Picasso loads fitted and center-cropped into
        // the profile image view.
        final ArrayList<InstagramUser> users = InstagramCacheHelper.getInstagramUsers(this);
        final InstagramUser user = users.get(0);
        final TextView firstName = (TextView) layout.findViewById(R.id.textViewFirstName);
        final TextView lastName = (TextView) layout.findViewById(R.id.textViewLastName);

        final ImageView profileImage = (ImageView) layout.findViewById(R.id.imageProfile);
        Picasso.with(this).load(user.profile_picture).fit().centerCrop().into(profileImage);
        firstName.setText(user.username);
        lastName.setText(user.full_name);

        final LinearLayout btLogOut = (LinearLayout) layout.findViewById(R.id.linearLogOut);
        btLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out also refreshes the menu, so the log-out item is hidden.
                logOutFromInstagramm();
                mPopUp.dismiss();
                linearLayout.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }
        });

        mPopUp.showAtLocation(layout, Gravity.TOP, 0, 0);
    }

    /**
     * The top of the window's visible display frame is the height taken by the status bar above
     * it, or 0 when nothing covers the top.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }


    protected void logOutFromInstagramm() {
        // Clears the stored token, then the cached users, then every cookie in the WebView
        // CookieManager, and shows child 0 again.
        InstagramPrefsHelper.setOauthToken(this, null);
        final ArrayList<InstagramUser> instagramUsers = InstagramCacheHelper.getInstagramUsers(this);
        if (instagramUsers != null) {
            InstagramCacheHelper.deleteInstagramUsers(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        mSwitcher.setDisplayedChild(0);
    }

    /**
     * Package-private, and the anonymous listeners in displayPopup dismiss whichever popup was
     * built most recently.
     */
    PopupWindow mPopUp;

    private static final int REQUEST_CODE_INSTAGRAM = 11111;

}
