/*
 * Holds one video entry from a JSON feed, read from nested snippet and id objects, and passes it
 * between Android components as a Parcelable. The JSON constructor turns the published text into a
 * Date through toDate. The Parcel constructor and writeToParcel move the five final fields in one
 * shared order, and CREATOR relies on that order.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class VideoFeed implements Parcelable {
    private final static String URL = "url";
    private final static String THUMBNAILS = "thumbnails";
    private final static String HIGH = "high";
    private final static String SNIPPET = "snippet";
    private final static String ID = "id";
    private final static String VIDEO_ID = "videoId";
    private final static String FK_RELATION_ID = "fk_relation_id";
    private final static String DATE_PUB = "date_pub";
    private final static String THUMB_LNK = "thumb_lnk";
    private final static String V_LNK = "v_lnk";
    private final static String V_TITLE = "title";
    private static final String V_DESC = "description";
    private final static String V_NBVIEWS = "v_nbviews";
    private static final String V_DURATION = "v_duration";

    private static final String PUBLISHED_AT = "publishedAt";

    public final String thumb_lnk;
    public final Date date_pub;
    public final String v_lnk;
    public final String v_title;
    public final String v_desc;
    public int fk_relation_id;
    public long id;
    public String v_duration;
    public String v_nbviews;


    public VideoFeed(JSONObject jsonObject) {
        // The extra arguments form a key path, so the thumbnail URL is read from snippet, then
        // thumbnails, then high, then url. The video link likewise comes from id, then videoId.
        thumb_lnk = DataUtil.manageString(jsonObject, SNIPPET, THUMBNAILS, HIGH, URL);
        date_pub = toDate(DataUtil.manageString(jsonObject, SNIPPET, PUBLISHED_AT));
        v_lnk = DataUtil.manageString(jsonObject, ID, VIDEO_ID);
        v_title = DataUtil.manageString(jsonObject, SNIPPET, V_TITLE);
        v_desc = DataUtil.manageString(jsonObject, SNIPPET, V_DESC);
    }

    // Returns null when the text is missing or can't be parsed
    private Date toDate(String publishDate) {
        Date result;
        try {
            // The pattern has no time zone, so the time is read in the device's default zone.
            // DateFormat.parse also ignores any text after the seconds, such as fractional seconds
            // or a trailing zone marker.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            result = publishDate == null ? null : format.parse(publishDate);
        } catch (ParseException e) {
            result = null;
        }
        return result;
    }

    public VideoFeed(Parcel in) {
        thumb_lnk = in.readString();
        // The date travels as a Serializable, null when it is missing, as written by writeToParcel.
        date_pub = (Date) in.readSerializable();
        v_lnk = in.readString();
        v_title = in.readString();
        v_desc = in.readString();
    }

    public static final Parcelable.Creator<VideoFeed> CREATOR = new Parcelable.Creator<VideoFeed>() {
        public VideoFeed createFromParcel(Parcel in) {
            return new VideoFeed(in);
        }

        public VideoFeed[] newArray(int size) {
            return new VideoFeed[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb_lnk);
        // Date is Serializable, so it goes straight into the parcel. This call must stay second,
        // between thumb_lnk and v_lnk, to match the reader.
        dest.writeSerializable(date_pub);
        dest.writeString(v_lnk);
        dest.writeString(v_title);
        dest.writeString(v_desc);
    }
}
