/*
 * Describes one competition season through its id, season id, display name and season name. An
 * instance comes from a Parcel, from an id, name and season id, or from JSON. The JSON path never
 * reads a name from the payload; loadCompName derives it from the id, so an unknown id leaves the
 * name empty. Parcel writing and reading share the order id, seasonId, competitionName,
 * seasonName.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Competition implements Parcelable {
	public static final long ID_CAMP_BRASILEIRO = 363;
	public static final long ID_ALL = 0;

	public static final String CAMP_BRAS_SERIE_B = "Brasileirão Série B";
	public static final String CAMP_BRASILEIRO = "Brasileirão";
	public static final String CAMP_CARIOCA = "Carioca";
	public static final String CAMP_COPA_BRASIL = "Copa do Brasil";
	public static final String CAMP_GAUCHO = "Campeonato Gaúcho";
	public static final String CAMP_COPA_NORDESTE = "Copa do Nordeste";
	public static final String CAMP_COPA_LIBERTADORES = "Copa Libertadores";
	public static final String CAMP_PAULISTA = "Paulistão";
	public static final String CAMP_SUL_AMERICA = "Copa Sul-Americana";

	private static final String COMP_NAME = "competition_name";
	private static final String SID = "season_id";
	private static final String CID = "competition_id";
	private static final String SEAS_NAME = "season_name";

	public final String competitionName;
	public final String seasonName;
	public final long id;
	public final long seasonId;

	public Competition(Parcel src) {
		id = src.readLong();
		seasonId = src.readLong();
		competitionName = src.readString();
		seasonName = src.readString();
	}

	/**
	 * This constructor always sets seasonName to the empty string.
	 */
	public Competition(long id, String competitionName, long seasonId) {
		this.id = id;
		this.seasonId = seasonId;
		this.competitionName = competitionName;
		this.seasonName = "";
	}

	public Competition(JSONObject object) {
		id = DataUtil.manageLong(object, CID);
		seasonId = DataUtil.manageLong(object, SID);
		// loadCompName reads the id field, so id must be assigned before this line, or every name
		// would be resolved against 0.
		competitionName = loadCompName();
		seasonName = DataUtil.manageString(object, SEAS_NAME);
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(seasonId);
        dest.writeString(competitionName);
        dest.writeString(seasonName);
    }

    @Override
    public int describeContents() {
        return 0;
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
	 * Checks the id against a fixed chain: for example, 365 gives CAMP_PAULISTA, 363
	 * (ID_CAMP_BRASILEIRO) gives CAMP_BRASILEIRO, and an unlisted id such as 999 returns "".
	 */
	private String loadCompName() {
		String competitionName = "";
		if (id == 563) competitionName = CAMP_COPA_BRASIL;
		else if (id == 420) competitionName = CAMP_COPA_LIBERTADORES;
		else if (id == 369) competitionName = CAMP_SUL_AMERICA;
		else if (id == 365) competitionName = CAMP_PAULISTA;
		else if (id == ID_CAMP_BRASILEIRO) competitionName = CAMP_BRASILEIRO;
		else if (id == 366) competitionName = CAMP_CARIOCA;
		else if (id == 700) competitionName = CAMP_COPA_NORDESTE;
		else if (id == 364) competitionName = CAMP_BRAS_SERIE_B;
		else if (id == 628) competitionName = CAMP_GAUCHO;
		return competitionName;
	}
}
