/*
 * Describes one competition season, built from explicit ids and names, from a JSON object, or from
 * a Parcel. In the JSON path the display name is not taken from the JSON at all. It is derived
 * from cid by loadCompName, which maps known ids to the Portuguese name constants. The hand-built
 * constructor marks every counter and type code as -1, and isKnockoutPhase reads the round format
 * code. writeToParcel and the Parcel constructor share a single field order.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.galvimex.gsm.Helper;

import org.json.JSONObject;

public class Competition implements Parcelable {

    public enum RND_TYPE { NULL, CLASSIC, CUP }
    public enum COMP_TYPE { CLUB, INTERNATIONAL }

    private static final String CID = "cid";
    private static final String SID = "sid";
    private static final String SNAME = "sname";
    private static final String SEAS_NAME = "seas_name";
    private static final String COMP_NAME = "comp_name";
    private static final String AREA_NAME = "area_name";
    private static final String NB_EVENT = "nb_event";
    private static final String NB_LIVE = "nb_live";
    private static final String COMP_TYPE2 = "comp_type";
    private static final String RND_FORM_TYPE = "rnd_form_type";

    public final long cid, sid;
    public final String compName, sname, areaName;
    public final int nbEvent, nbLive, compType, rnd_form_type;

    public static final String CAMP_BRASILEIRO = "Brasileirão";
    public static final String CAMP_BRAS_SERIE_B = "Brasileirão Série B";
    public static final String CAMP_COPA_LIBERTADORES = "Copa Libertadores";
    public static final String CAMP_SUL_AMERICA = "Copa Sul-Americana";
    public static final String CAMP_PAULISTA = "Paulistão";
    public static final String CAMP_CARIOCA = "Carioca";
    public static final String CAMP_GAUCHO = "Campeonato Gaúcho";
    public static final String CAMP_COPA_BRASIL = "Copa do Brasil";
    public static final String CAMP_COPA_NORDESTE = "Copa do Nordeste";

    /**
     * Used when only ids and names are known. The area name is null and every int field is -1, so
     * isKnockoutPhase returns false for objects built this way.
     */
    public Competition(long cid, String competitionName, long sid, String sname) {
        this.cid = cid;
        compName = competitionName;
        this.sid = sid;
        this.sname = sname;
        areaName = null;
        nbEvent = -1;
        nbLive = -1;
        compType = -1;
        rnd_form_type = -1;
    }

    public Competition(JSONObject object) {
        cid = DataUtil.manageLong(object, CID);
        // cid must already be assigned here, because loadCompName compares against it. For
        // example, a cid equal to Helper.CAMP_PAULISTA gives CAMP_PAULISTA, and an unmatched cid
        // gives an empty string.
        compName = loadCompName();
        sid = DataUtil.manageLong(object, SID);
        // sname is preferred. Only when that lookup yields null is the season name taken from
        // seas_name, so it can still be null if that key is missing too.
        if (DataUtil.manageString(object, SNAME) != null) sname = DataUtil.manageString(object, SNAME);
        else sname = DataUtil.manageString(object, SEAS_NAME);
        areaName = DataUtil.manageString(object, AREA_NAME);
        nbEvent = DataUtil.manageInt(object, NB_EVENT);
        nbLive = DataUtil.manageInt(object, NB_LIVE);
        compType = DataUtil.manageInt(object, COMP_TYPE2);
        rnd_form_type = DataUtil.manageInt(object, RND_FORM_TYPE);
    }

    /**
     * Reads the two longs, four strings and four ints in exactly the order writeToParcel writes
     * them.
     */
    public Competition(Parcel in) {
        cid = in.readLong();
        compName = in.readString();
        sid = in.readLong();
        sname = in.readString();
        areaName = in.readString();
        nbEvent = in.readInt();
        nbLive = in.readInt();
        compType = in.readInt();
        rnd_form_type = in.readInt();
    }

    /**
     * Only format code 2 counts as knockout. Any other value, including the -1 set by the
     * hand-built constructor, returns false.
     */
    public boolean isKnockoutPhase(){
        return rnd_form_type == 2 ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cid);
        dest.writeString(compName);
        dest.writeLong(sid);
        dest.writeString(sname);
        dest.writeString(areaName);
        dest.writeInt(nbEvent);
        dest.writeInt(nbLive);
        dest.writeInt(compType);
        dest.writeInt(rnd_form_type);
    }

    public static final Parcelable.Creator<Competition> CREATOR = new Parcelable.Creator<Competition>() {
        @Override
        public Competition createFromParcel(Parcel in) {
            return new Competition(in);
        }

        @Override
        public Competition[] newArray(int size) {
            return new Competition[size];
        }
    };

    /**
     * Compares cid against each known id in turn and returns the first matching constant. An id
     * outside the chain returns the initial empty string, so the result is never null.
     */
    private String loadCompName(){
        String compName = "";
        if(cid == Helper.CAMP_COPA_BRASIL)
            compName = CAMP_COPA_BRASIL;
        else if(cid == Helper.COMP_LIBERTADORES)
            compName = CAMP_COPA_LIBERTADORES;
        else if(cid == Helper.CAMP_SUL_AMERICA)
            compName = CAMP_SUL_AMERICA;
        else if(cid == Helper.CAMP_PAULISTA)
            compName = CAMP_PAULISTA;
        else if(cid == Helper.CAMP_BRASILEIRO)
            compName = CAMP_BRASILEIRO;
        else if(cid == 366)
            compName = CAMP_CARIOCA;
        else if(cid == Helper.CAMP_NORDESTE)
            compName = CAMP_COPA_NORDESTE;
        else if(cid == 364)
            compName = CAMP_BRAS_SERIE_B;
        else if(cid == 628)
            compName = CAMP_GAUCHO;
        return compName;
    }
}
