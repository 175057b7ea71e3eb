/*
 * Mutable record of an informative card holding its id, its language id, a description and a body,
 * exposed through getter and setter pairs.
 */
package bo.oei.xinka.lenguas.models.game;

/**
 * Informative card of a word. Stored in the informative_cards table.
 */
public class CardTintec {
    private int idInformativeCard;
    private int idLanguage;
    private String description;
    /**
     * Plain string with no length or format check here; the setter accepts null as well.
     */
    private String body;

    public int getIdInformativeCard() {
        return idInformativeCard;
    }

    public void setIdInformativeCard(int idInformativeCard) {
        this.idInformativeCard = idInformativeCard;
    }

    public int getIdLanguage() {
        return idLanguage;
    }

    public void setIdLanguage(int idLanguage) {
        this.idLanguage = idLanguage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
