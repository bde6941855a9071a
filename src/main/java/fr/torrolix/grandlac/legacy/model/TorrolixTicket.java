/*
 * Holds one ticket's network, display, validation and user data, together with its nested
 * TicketInfo and optional trip data. It is parsed from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle fields in the same
 * order, so a new field must go into both at the same position. Fields without JSON annotations,
 * such as id_databalse, productId, mColorString and mTitleOfTicket, are filled only by setters or
 * parcels.
 */
package fr.torrolix.grandlac.legacy.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contain all ticket and ticket Info
 */
@Keep
public class TorrolixTicket implements Parcelable {

	/**
	 * Has no annotations, so JSON parsing never sets it.
	 */
	int id_databalse;
	@Expose
	@SerializedName(value = "networkId")
	private String networkId;
	/**
	 * Starts empty rather than null, but a setter or parcel can replace it. createStringArrayList
	 * returns null when a null list was written.
	 */
	@Expose
	@SerializedName(value = "colors")
	private List<String> colors = new ArrayList<>();

	@Expose
	@SerializedName(value = "ticketId")
	private String ticketId;
	@Expose
	@SerializedName(value = "remainingPunches")
	private String remainingPunches;
	@Expose
	@SerializedName(value = "signature")
	private String signature;
	private Integer productId;

	private String mColorString;
    private String mTitleOfTicket;
    @SerializedName(value = "backgroundImage")
	private String networkBackgroundPictrue;

    @Expose
	@SerializedName(value = "ticketInfo")
	private TicketInfo ticketInfo;

	@Expose
	private String userId;

	@SerializedName(value = "imageValidTicket")
	private String imageValidTicket;

	@SerializedName(value = "timezone")
	private String timezone;

	@Expose
	@SerializedName(value = "photoMandatory")
	private Boolean photoMandatory;

	@Expose
	@SerializedName(value = "userPhoto")
	private String userPhoto;

	@Expose
	@SerializedName(value = "validationToken")
	private String ticketToken;

	/**
	 * A primitive, so it stays false when the key is absent from the JSON.
	 */
	@Expose
	@SerializedName(value = "isOd")
	private boolean isOD;

	@Expose
	@SerializedName(value = "odData")
	private LegacyTrip odPaidTrip;


	private final boolean isValidBeforeStart = true;

	public TorrolixTicket() {
	}

	public String getTimezone() {
		// A null timezone, from JSON or a parcel, is replaced by the device default ID, for
		// example "Europe/Paris". The value is stored, so later calls return it even if the device
		// default changes.
		if (timezone == null) {
			timezone = TimeZone.getDefault().getID();
		}
		return timezone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id_databalse);
		dest.writeString(this.networkId);
		dest.writeStringList(this.colors);
		dest.writeString(this.ticketId);
		dest.writeString(this.remainingPunches);
		dest.writeString(this.signature);
        // writeValue records the value's type along with it, so a null productId survives the
        // round trip as null.
        dest.writeValue(this.productId);
        dest.writeString(this.mColorString);
		// A null ticketInfo is allowed; readParcelable in the constructor then returns null.
		dest.writeParcelable(this.ticketInfo, flags);
		dest.writeString(this.userId);
		dest.writeString(this.imageValidTicket);
		dest.writeString(this.timezone);
		// photoMandatory is a nullable Boolean, so it goes through writeValue rather than a single
		// byte.
		dest.writeValue(this.photoMandatory);
		dest.writeString(this.userPhoto);
		dest.writeString(this.ticketToken);
		dest.writeString(this.mTitleOfTicket);
		dest.writeString(this.networkBackgroundPictrue);
		// The flag is packed into one byte, 1 for true and 0 for false, and read back as true for
		// any nonzero byte.
		dest.writeByte(this.isOD ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.odPaidTrip, flags);
	}

	/**
	 * Reads fields in the order writeToParcel wrote them. A mismatch would shift every following
	 * value into the wrong field.
	 */
	protected TorrolixTicket(Parcel in) {
		this.id_databalse = in.readInt();
		this.networkId = in.readString();
		this.colors = in.createStringArrayList();
		this.ticketId = in.readString();
		this.remainingPunches = in.readString();
		this.signature = in.readString();
		// The cast holds because writeValue stored either an Integer or null at this position.
		this.productId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mColorString = in.readString();
		// Uses TicketInfo's class loader so that the nested parcelable class can be resolved.
		this.ticketInfo = in.readParcelable(TicketInfo.class.getClassLoader());
		this.userId = in.readString();
		this.imageValidTicket = in.readString();
		this.timezone = in.readString();
		this.photoMandatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.userPhoto = in.readString();
		this.ticketToken = in.readString();
		this.mTitleOfTicket = in.readString();
		this.networkBackgroundPictrue = in.readString();
		this.isOD = in.readByte() != 0;
		this.odPaidTrip = in.readParcelable(LegacyTrip.class.getClassLoader());
	}

	/**
	 * Android rebuilds tickets and ticket arrays through CREATOR, which delegates to the protected
	 * constructor.
	 */
	public static final Creator<TorrolixTicket> CREATOR = new Creator<TorrolixTicket>() {
		@Override
		public TorrolixTicket createFromParcel(Parcel source) {
			return new TorrolixTicket(source);
		}

		@Override
		public TorrolixTicket[] newArray(int size) {
			return new TorrolixTicket[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are parcelled.
		return 0;
	}

	public List<String> getColors() {
		return colors;
	}

	public int getId_databalse() {
		return id_databalse;
	}

	public String getImageValidTicket() {
		return imageValidTicket;
	}

	public String getNetworkBackgroundPictrue() {
		return networkBackgroundPictrue;
	}

	public String getNetworkId() {
		return networkId;
	}

    public LegacyTrip getOdPaidTrip() {
        return odPaidTrip;
    }

    public Boolean getPhotoMandatory() {
		return photoMandatory;
	}

	public Integer getProductId() {
		return productId;
	}

	public String getRemainingPunches() {
		return remainingPunches;
	}

	public String getSignature() {
		return signature;
	}

	public String getTicketId() {
		return ticketId;
	}

	public TicketInfo getTicketInfo() {
		return ticketInfo;
	}

	public String getTicketToken() {
		return ticketToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public boolean isOD() {
		return isOD;
	}

	public void setColors(List<String> colors) {
		this.colors = colors;
	}

	public void setId_databalse(int id_databalse) {
		this.id_databalse = id_databalse;
	}

	public void setImageValidTicket(String imageValidTicket) {
		this.imageValidTicket = imageValidTicket;
	}

	public void setNetworkBackgroundPictrue(String networkBackgroundPictrue) {
		this.networkBackgroundPictrue = networkBackgroundPictrue;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public void setOD(boolean OD) {
		isOD = OD;
	}

	public void setOdPaidTrip(LegacyTrip odPaidTrip) {
		this.odPaidTrip = odPaidTrip;
	}

	public void setPhotoMandatory(Boolean photoMandatory) {
		this.photoMandatory = photoMandatory;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public void setRemainingPunches(String remainingPunches) {
		this.remainingPunches = remainingPunches;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setTicketInfo(TicketInfo ticketInfo) {
		this.ticketInfo = ticketInfo;
	}

	public void setTicketToken(String ticketToken) {
		this.ticketToken = ticketToken;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getmColorString() {
        return mColorString;
    }

    public String getmTitleOfTicket() {
        return mTitleOfTicket;
    }

    public void setmColorString(String mColorString) {
        this.mColorString = mColorString;
    }

    public void setmTitleOfTicket(String mTitleOfTicket) {
        this.mTitleOfTicket = mTitleOfTicket;
    }

    @Override
	public String toString() {
		// Includes the ids, network, colors, punches, signature, display fields, ticketInfo, image
		// and timezone. userPhoto, ticketToken, photoMandatory, isOD and odPaidTrip are not
		// included.
		return "TorrolixTicket{" +
				"id_databalse=" + id_databalse +
				", userId='" + userId + '\'' +
				", networkId='" + networkId + '\'' +
				", colors=" + colors +
				", ticketId='" + ticketId + '\'' +
				", remainingPunches='" + remainingPunches + '\'' +
				", signature='" + signature + '\'' +
				", productId=" + productId +
				", mColorString='" + mColorString + '\'' +
                ", mTitleOfTicket='" + mTitleOfTicket + '\'' +
                ", networkBackgroundPictrue='" + networkBackgroundPictrue + '\'' +
				", ticketInfo=" + ticketInfo +
				"', imageValidTicket=" + imageValidTicket +
				"', timezone=" + timezone +
				'}';
	}
}
