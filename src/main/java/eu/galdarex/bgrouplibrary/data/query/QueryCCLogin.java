/*
 * Holds employee credentials next to the customer the employee acts for. Only email is exposed
 * through IQueryLogin, so code that sees just the interface can read the email and nothing else.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * Employee ("CC") login on behalf of a customer.
 */
public class QueryCCLogin implements IQueryLogin {

    private String email;
    private String employeeId;
    /**
     * The password is kept as a plain String in this object for as long as the object lives.
     */
    private String employeePassword;
    private String customerId;

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeePassword() {
        return employeePassword;
    }

    public void setEmployeePassword(String employeePassword) {
        this.employeePassword = employeePassword;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
