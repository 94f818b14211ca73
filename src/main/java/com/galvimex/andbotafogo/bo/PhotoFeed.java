/*
 * Holds one photo entry read from a JSON object as immutable public fields, and lets Android pass
 * it between components as a Parcelable. The JSON constructor fills each field through the
 * DataUtil helper that matches its type, keyed by the constants below. The Parcel constructor and
 * writeToParcel move the same thirteen fields in one fixed order, which lets CREATOR rebuild an
 * equal copy on the receiving side.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class PhotoFeed implements Parcelable {
    /**
     * These are the JSON key names. Changing one changes which feed key the constructor reads, but
     * it does not change the parcel layout.
     */
    private static final String PROVIDER_ID = "provider_id";
    private static final String WIDTH = "width";
    private static final String CREDITS = "credits";
    private static final String DATE_SERVICE_TAKEN = "date_service_taken";
    private static final String GEO_LAT = "geo_lat";
    private static final String O_EXT = "o_ext";
    private static final String DATE_SERVICE_UPLOAD = "date_service_upload";
    private static final String TITLE = "title";
    private static final String HEIGHT = "height";
    private static final String GEO_LON = "geo_lon";
    private static final String BURL = "burl";
    private static final String HIMG_ID = "himg_id";
    private static final String NBVIEWS = "nbviews";

    /**
     * All fields are final, so an instance never changes after either constructor. Ids, sizes,
     * view count and upload date are numbers, while the coordinates and the taken date stay as
     * text.
     */
    public final long provider_id;
    public final int width;
    public final String credits;
    public final String date_service_taken;
    public final String geo_lat;
    public final String o_ext;
    public final long date_service_upload;
    public final String burl;
    public final String title;
    public final int height;
    public final String geo_lon;
    public final long himg_id;
    public final int nbviews;

    /**
     * Each value comes from its key through the helper for its Java type: manageLong for the ids
     * and upload date, manageInt for the size and view count, and manageString for the rest.
     */
    public PhotoFeed(JSONObject jsonObject) {
        provider_id = DataUtil.manageLong(jsonObject, PROVIDER_ID);
        width = DataUtil.manageInt(jsonObject, WIDTH);
        credits = DataUtil.manageString(jsonObject, CREDITS);
        date_service_taken = DataUtil.manageString(jsonObject, DATE_SERVICE_TAKEN);
        geo_lat = DataUtil.manageString(jsonObject, GEO_LAT);
        o_ext = DataUtil.manageString(jsonObject, O_EXT);
        date_service_upload = DataUtil.manageLong(jsonObject, DATE_SERVICE_UPLOAD);
        title = DataUtil.manageString(jsonObject, TITLE);
        height = DataUtil.manageInt(jsonObject, HEIGHT);
        geo_lon = DataUtil.manageString(jsonObject, GEO_LON);
        burl = DataUtil.manageString(jsonObject, BURL);
        himg_id = DataUtil.manageLong(jsonObject, HIMG_ID);
        nbviews = DataUtil.manageInt(jsonObject, NBVIEWS);
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, an int, four strings, a long and so
     * on. A parcel carries no field names, so reordering or retyping one side misaligns every
     * later value.
     */
    public PhotoFeed(Parcel in) {
        provider_id = in.readLong();
        width = in.readInt();
        credits = in.readString();
        date_service_taken = in.readString();
        geo_lat = in.readString();
        o_ext = in.readString();
        date_service_upload = in.readLong();
        title = in.readString();
        height = in.readInt();
        geo_lon = in.readString();
        burl = in.readString();
        himg_id = in.readLong();
        nbviews = in.readInt();
    }

    public static final Parcelable.Creator<PhotoFeed> CREATOR = new Parcelable.Creator<PhotoFeed>() {
        public PhotoFeed createFromParcel(Parcel in) {
            return new PhotoFeed(in);
        }

        public PhotoFeed[] newArray(int size) {
            return new PhotoFeed[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format and must stay in step with the Parcel constructor.
        dest.writeLong(provider_id);
        dest.writeInt(width);
        dest.writeString(credits);
        dest.writeString(date_service_taken);
        dest.writeString(geo_lat);
        dest.writeString(o_ext);
        dest.writeLong(date_service_upload);
        dest.writeString(title);
        dest.writeInt(height);
        dest.writeString(geo_lon);
        dest.writeString(burl);
        dest.writeLong(himg_id);
        dest.writeInt(nbviews);
    }
}
