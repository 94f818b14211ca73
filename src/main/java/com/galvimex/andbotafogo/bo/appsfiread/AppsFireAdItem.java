/*
 * Holds one ad entry, read from the object nested under "ad" in each element of the ads array, and
 * carries it across processes as a Parcelable. Most fields are public, so callers such as
 * AppsFireAd.getAds read mCountry directly. getScreenShotUrl picks an image to show and prefers
 * the first screenshot. The Parcel constructor and writeToParcel share one fixed field order.
 */
package com.galvimex.andbotafogo.bo.appsfiread;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFireAdItem implements Parcelable {
    private static final String FIELD_CATEGORY = "category";
    private static final String FIELD_CLKURL = "clkurl";
    private static final String FIELD_MINOSVERSION = "minosversion";
    private static final String FIELD_CATEGORYID = "categoryid";
    private static final String FIELD_ICONURL = "iconurl";
    private static final String FIELD_IMPRESSIONURL = "impressionurl";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_API_LEVEL = "api_level";
    private static final String FIELD_DEVICE_TYPE = "device_type";
    private static final String FIELD_PKGNAME = "pkgname";
    private static final String FIELD_COUNTRIES = "countries";
    private static final String FIELD_SCREENSHOTS = "screenshots";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DOWNLOADS = "downloads";
    private static final String FIELD_RATING = "rating";
    private static final String FIELD_AD = "ad";
    private static final String FIELD_PAYOUT = "payout";

    public String mCategory;
    public String mClkurl;
    public int mMinosversion;
    public String mCategoryid;
    public String mIconurl;
    public String mImpressionurl;
    public String mDescription;
    public int mApiLevel;
    public String mDeviceType;
    public String mPkgname;
    /**
     * Filled from the "countries" key; AppsFireAd.getAds matches it by substring against "BR".
     */
    public String mCountry;
    public List<String> mScreenshots;
    public String mTitle;
    private String mDownload;
    private double mRating;

    /**
     * Mirrors writeToParcel field for field; reading in any other order would put values into the
     * wrong fields. The screenshot list is created before readList because readList appends into
     * an existing list.
     */
    public AppsFireAdItem(Parcel in) {
        mScreenshots = new ArrayList<String>();
        mCategory = in.readString();
        mClkurl = in.readString();
        mMinosversion = in.readInt();
        mCategoryid = in.readString();
        mIconurl = in.readString();
        mImpressionurl = in.readString();
        mDescription = in.readString();
        mApiLevel = in.readInt();
        mDeviceType = in.readString();
        mPkgname = in.readString();
        mCountry = in.readString();
        in.readList(mScreenshots, String.class.getClassLoader());
        mTitle = in.readString();
        mDownload = in.readString();
        mRating = in.readDouble();
    }

    /**
     * Each element must wrap its data in an "ad" object. If it doesn't, the catch leaves every
     * String field null, every number zero and mScreenshots empty.
     */
    public AppsFireAdItem(JSONObject object) {
        // Created before the try so the list is never null, even when parsing stops early.
        mScreenshots = new ArrayList<String>();

        try {
            JSONObject adObject = object.getJSONObject(FIELD_AD);

            mCategory = DataUtil.manageString(adObject, FIELD_CATEGORY);
            mClkurl = DataUtil.manageString(adObject, FIELD_CLKURL);
            mMinosversion = DataUtil.manageInt(adObject, FIELD_MINOSVERSION);
            mCategoryid = DataUtil.manageString(adObject, FIELD_CATEGORYID);
            mIconurl = DataUtil.manageString(adObject, FIELD_ICONURL);
            mImpressionurl = DataUtil.manageString(adObject, FIELD_IMPRESSIONURL);
            mDescription = DataUtil.manageString(adObject, FIELD_DESCRIPTION);
            mApiLevel = DataUtil.manageInt(adObject, FIELD_API_LEVEL);
            mDeviceType = DataUtil.manageString(adObject, FIELD_DEVICE_TYPE);
            mPkgname = DataUtil.manageString(adObject, FIELD_PKGNAME);
            mCountry = DataUtil.manageString(adObject, FIELD_COUNTRIES);
            mTitle = DataUtil.manageString(adObject, FIELD_TITLE);
            mDownload = DataUtil.manageString(adObject, FIELD_DOWNLOADS);
            mRating = DataUtil.manageInt(adObject, FIELD_RATING);

            // Screenshots are read last, so a missing or malformed "screenshots" array throws only
            // after the other fields are set. Those fields keep their values, and only the list
            // stays empty or partly filled.
            JSONArray screenShotsArray = adObject.getJSONArray(FIELD_SCREENSHOTS);

            for (int i = 0; i < screenShotsArray.length(); i++) {
                mScreenshots.add(screenShotsArray.getString(i));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Returns the first screenshot URL when at least one exists and otherwise falls back to the
     * icon URL. The icon URL is null when the element had no "ad" object.
     */
    public String getScreenShotUrl() {
        if (mScreenshots != null && !mScreenshots.isEmpty()) {
            return mScreenshots.get(0);
        }
        return mIconurl;
    }

    ////////////////////////////////////////////////
    // Parcelable HELPERS
    ////////////////////////////////////////////////

    public static final Parcelable.Creator<AppsFireAdItem> CREATOR
            = new Parcelable.Creator<AppsFireAdItem>() {
        @Override
        public AppsFireAdItem createFromParcel(Parcel in) {
            return new AppsFireAdItem(in);
        }

        @Override
        public AppsFireAdItem[] newArray(int size) {
            return new AppsFireAdItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them, so any field added or
     * moved must change in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategory);
        dest.writeString(mClkurl);
        dest.writeInt(mMinosversion);
        dest.writeString(mCategoryid);
        dest.writeString(mIconurl);
        dest.writeString(mImpressionurl);
        dest.writeString(mDescription);
        dest.writeInt(mApiLevel);
        dest.writeString(mDeviceType);
        dest.writeString(mPkgname);
        dest.writeString(mCountry);
        dest.writeList(mScreenshots);
        dest.writeString(mTitle);
        dest.writeString(mDownload);
        dest.writeDouble(mRating);
    }
}
