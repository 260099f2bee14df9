/*
 * Immutable record of the signed-in user that LoginFragment builds from the server reply, keeping
 * id, name, email and password as strings.
 */
package com.ixledex.banglatv.model;

public class User {

	private String id, name, email, password;

	public User(String id, String name, String email, String password) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

}
