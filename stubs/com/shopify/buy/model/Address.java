// Stand-in for the shop client library's address model (stubs/, see README).
package com.shopify.buy.model;

/**
 * A shipping address; the store reads its country for the shipping rates.
 */
public class Address {
    private final String firstName;
    private final String lastName;
    private final String address1;
    private final String city;
    private final String zip;
    private final String country;
    private final String phone;

    public Address(String firstName, String lastName, String address1, String city, String zip, String country, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.address1 = address1;
        this.city = city;
        this.zip = zip;
        this.country = country;
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }
}
