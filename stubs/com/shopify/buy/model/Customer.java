// Stand-in for the shop client library's customer model (stubs/, see README).
package com.shopify.buy.model;

/**
 * Holds a customer's id, names and email, fixed at construction.
 */
public class Customer {
    private final Long id;
    private final String firstName;
    private final String lastName;
    private final String email;

    public Customer(Long id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public Long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
