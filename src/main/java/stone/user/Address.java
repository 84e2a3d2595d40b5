/*
 * Holds three address texts with plain getters and setters that check nothing, plus a toString
 * that quotes each value.
 */
package stone.user;

/**
 * The merchant's address as the activation returns it.
 */
public class Address {

    private String street;
    private String neighborhood;
    /**
     * The name distric is used exactly as written by its getter, its setter and toString.
     */
    private String distric;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getDistric() {
        return distric;
    }

    public void setDistric(String distric) {
        this.distric = distric;
    }

    @Override
    public String toString() {
        // A field that was never set shows as 'null' inside the quotes, because string
        // concatenation turns null into that word.
        return "Address{" +
                "street='" + street + '\'' +
                ", neighborhood='" + neighborhood + '\'' +
                ", distric='" + distric + '\'' +
                '}';
    }
}
