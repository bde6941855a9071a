/*
 * Carries ticket validity data, parsed from JSON by Gson and passed between Android components as
 * a Parcelable. Fields with @Expose and @SerializedName map to the named JSON keys. id_databalse
 * and the nested ticket have no such annotations and move only through setters and parcels.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position.
 */
package fr.torrolix.grandlac.legacy.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class TicketInfo implements Parcelable {

	int id_databalse;
	@Expose
	@SerializedName(value = "startDate")
	private String startDate;
	@Expose
	@SerializedName(value = "endDate")
	private String endDate;
	@Expose
	@SerializedName(value = "ticketEndDate")
	private String ticketEndDate;
	@Expose
	@SerializedName(value = "ticketStartDate")
	private String ticketStartDate;
	@Expose
	@SerializedName(value = "fleetId")
	private String fleetId;
	@Expose
	@SerializedName(value = "timezone")
	private String timezone;
	TorrolixTicket torrolixTickets;

	public TicketInfo() {
	}

	/**
	 * Save TicketInfo Parcelable
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the nested ticket first, then the int, then six strings. The constructor below
		// reads them in exactly this order.
		dest.writeParcelable(this.torrolixTickets, flags);
		dest.writeInt(this.id_databalse);
		dest.writeString(this.startDate);
		dest.writeString(this.endDate);
		dest.writeString(this.ticketEndDate);
		dest.writeString(this.ticketStartDate);
		dest.writeString(this.fleetId);
		dest.writeString(this.timezone);
	}

	protected TicketInfo(Parcel in) {
		// Uses TorrolixTicket's class loader so the nested parcelable can be resolved.
		this.torrolixTickets = in.readParcelable(TorrolixTicket.class.getClassLoader());
		// Reading id_databalse right after the nested ticket keeps the order matched to
		// writeToParcel; swapping any two reads would shift every value after them.
		this.id_databalse = in.readInt();
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.ticketEndDate = in.readString();
		this.ticketStartDate = in.readString();
		this.fleetId = in.readString();
		this.timezone = in.readString();
	}

	/**
	 * Android rebuilds single instances and arrays from a Parcel through CREATOR, which delegates
	 * to the protected constructor.
	 */
	public static final Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
		@Override
		public TicketInfo createFromParcel(Parcel source) {
			return new TicketInfo(source);
		}

		@Override
		public TicketInfo[] newArray(int size) {
			return new TicketInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	public TorrolixTicket getTorrolixTickets() {
		return torrolixTickets;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getFleetId() {
		return fleetId;
	}

	public int getId_databalse() {
		return id_databalse;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getTicketEndDate() {
		return ticketEndDate;
	}

	public String getTicketStartDate() {
		return ticketStartDate;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTorrolixTickets(TorrolixTicket torrolixTickets) {
		this.torrolixTickets = torrolixTickets;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFleetId(String fleetId) {
		this.fleetId = fleetId;
	}

	public void setId_databalse(int id_databalse) {
		this.id_databalse = id_databalse;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setTicketEndDate(String ticketEndDate) {
		this.ticketEndDate = ticketEndDate;
	}

	public void setTicketStartDate(String ticketStartDate) {
		this.ticketStartDate = ticketStartDate;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
