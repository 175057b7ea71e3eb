/*
 * Mutable organization record with id, name and image URL, exposing getter and setter pairs so an
 * instance can be built field by field.
 */
package bo.oei.xinka.lenguas.models.club;

/**
 * Organization a club belongs to. Stored in the organizations table.
 */
public class Organization {
    /**
     * No equals is defined, so two instances with the same id are still different objects in
     * collections.
     */
    private int idOrganization;
    private String name;
    private String imageUrl;

    public int getIdOrganization() {
        return idOrganization;
    }

    public void setIdOrganization(int idOrganization) {
        this.idOrganization = idOrganization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
