/*
 * Holds a contact's first name, email and phone for JSON. The @JsonIgnore methods check and format
 * the contact without becoming JSON properties.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NamePhone {

	@JsonProperty("FirstName")
	public String firstName;

	@JsonProperty("Email")
	public String email;

	@JsonProperty("Phone")
	public PhoneNumber phone;

	public NamePhone(){
		firstName = "";
		email = "";
		phone = new PhoneNumber();
	}
	public NamePhone(NamePhone namePhone){
		firstName = namePhone.firstName;
		email = namePhone.email;
		phone = new PhoneNumber(namePhone.phone);
	}

	/**
	 * True when any of the three fields is null. isEmpty dereferences all three fields, so this
	 * check is needed before calling it.
	 */
	@JsonIgnore
	public boolean isUnconsistent() {
		return (firstName == null || phone == null || email == null )
				? true : false;
	}

	@JsonIgnore
	public boolean isEmpty() {
		return (firstName.isEmpty() && phone.isEmpty() && email.isEmpty() )
				? true : false;
	}

	@JsonIgnore
	public String getNamePhone() {
		return firstName+"\n"+phone.toString();
	}
	
}
