/*
 * Parses an ad-list response from a JSON object into a status, a message, total and limit counts,
 * and a list of AppsFireAdItem entries. It also carries the same data across processes as a
 * Parcelable. The JSON constructor builds one item from each element of the "ads" array. getAds
 * then filters that stored list by country and device language on every call. The Parcel
 * constructor and writeToParcel must keep one field order, because Parcel data carries no field
 * names.
 */
package com.galvimex.andbotafogo.bo.appsfiread;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFireAd implements Parcelable {
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_TOTAL_RECORDS = "total_records";
    private static final String FIELD_LIMIT = "limit";
    private static final String FIELD_MESSAGE = "message";
    private static final String FIELD_ADS = "ads";

    private final String mStatus;
    /**
     * Starts as an empty list so getAds still has a list to iterate when the JSON constructor
     * cannot parse "ads". setAds replaces the reference, not the contents.
     */
    private List<AppsFireAdItem> mAds = new ArrayList<AppsFireAdItem>();
    private final String mMessage;
    private final int mTotalRecord;
    private final int mLimit;

    public AppsFireAd(JSONObject object) {
        mStatus = DataUtil.manageString(object, FIELD_STATUS);
        mMessage = DataUtil.manageString(object, FIELD_MESSAGE);
        mTotalRecord = DataUtil.manageInt(object, FIELD_TOTAL_RECORDS);
        mLimit = DataUtil.manageInt(object, FIELD_LIMIT);

        // If "ads" is missing or any element is not an object, setAds is never reached and the
        // items parsed so far are dropped, so mAds stays empty.
        try {
            JSONArray adsArray = object.getJSONArray(FIELD_ADS);

            final List<AppsFireAdItem> ads = new ArrayList<AppsFireAdItem>();

            for (int i = 0; i < adsArray.length(); i++) {
                AppsFireAdItem adItem = new AppsFireAdItem(adsArray.getJSONObject(i));
                ads.add(adItem);
            }

            setAds(ads);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return mStatus;
    }

    public void setAds(final List<AppsFireAdItem> ads) {
        mAds = ads;
    }

    /**
     * Builds a new list on each call, so callers never receive mAds itself and changing the result
     * leaves mAds untouched. The language is read at call time, so a locale change applies on the
     * next call. The country test is a substring match: a value of "US,BR" passes, while a null
     * country or any language other than "pt" drops the item.
     */
    public List<AppsFireAdItem> getAds() {

        final String language = Locale.getDefault().getLanguage();

        final List<AppsFireAdItem> resultAd = new ArrayList<AppsFireAdItem>();

        // Only keep ads targeting Brazil, and only on Portuguese-language devices
        for (final AppsFireAdItem item : mAds) {
            if (item.mCountry != null && item.mCountry.contains("BR") && language.equals("pt")) {
                resultAd.add(item);
            }
        }
        return resultAd;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getTotalRecord() {
        return mTotalRecord;
    }

    public int getLimit() {
        return mLimit;
    }

    ////////////////////////////////////////////////
    // Parcelable HELPERS
    ////////////////////////////////////////////////

    public static final Parcelable.Creator<AppsFireAd> CREATOR
            = new Parcelable.Creator<AppsFireAd>() {
        @Override
        public AppsFireAd createFromParcel(Parcel in) {
            return new AppsFireAd(in);
        }

        @Override
        public AppsFireAd[] newArray(int size) {
            return new AppsFireAd[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. The typed list needs
     * AppsFireAdItem.CREATOR to rebuild each item.
     */
    public AppsFireAd(Parcel in) {
        mStatus = in.readString();
        mAds = new ArrayList<AppsFireAdItem>();
        in.readTypedList(mAds, AppsFireAdItem.CREATOR);
        mMessage = in.readString();
        mTotalRecord = in.readInt();
        mLimit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus);
        dest.writeTypedList(mAds);
        dest.writeString(mMessage);
        dest.writeInt(mTotalRecord);
        dest.writeInt(mLimit);
    }
}
