// Stand-in for the shop client library's address model (stubs/, see README).
package com.shopify.buy.model;

public class Address {
    private String firstName;
    private String lastName;
    private String address1;
    private String city;
    private String zip;
    private String country;
    private String phone;

    public Address(String firstName, String lastName, String address1, String city, String zip, String country, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.address1 = address1;
        this.city = city;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }
}
