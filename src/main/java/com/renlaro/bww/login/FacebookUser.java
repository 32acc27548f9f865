package com.renlaro.bww.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Facebook profile of a user who is not registered yet. LoginActivity fills it from the "me"
 * request (the password is the Facebook user id) and passes it to RegistrationActivity as the
 * extra "objFacebook".
 */
public class FacebookUser implements Parcelable {

	private String firstName;
	private String lastName;
	private String email;
	private String PASSWORD;

	public FacebookUser() {
	}

	private FacebookUser(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		email = in.readString();
		PASSWORD = in.readString();
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public void setPASSWORD(String PASSWORD) {
		this.PASSWORD = PASSWORD;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(email);
		dest.writeString(PASSWORD);
	}

	public static final Parcelable.Creator<FacebookUser> CREATOR = new Parcelable.Creator<FacebookUser>() {
		@Override
		public FacebookUser createFromParcel(Parcel in) {
			return new FacebookUser(in);
		}

		@Override
		public FacebookUser[] newArray(int size) {
			return new FacebookUser[size];
		}
	};
}
