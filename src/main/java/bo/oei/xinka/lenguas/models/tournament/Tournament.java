/*
 * Mutable tournament record holding names, category strings, prize, banner, three date strings,
 * points per card and a local status; equality and hashing use id alone, so cached and fetched
 * copies match in sets and list lookups.
 */
package bo.oei.xinka.lenguas.models.tournament;

/**
 * A tournament. Stored in the tournaments table with the status it was fetched under
 * (current, soon or previous). Dates come as yyyy-MM-dd.
 */
public class Tournament {
    private int id;
    private String name;
    private String language;
    /**
     * Category values are raw strings; nothing here checks them against a fixed set.
     */
    private String catTournamentType;
    private String catTournamentLevel;
    private String catPrizeType;
    private String prize;
    private String banner;
    /**
     * Dates stay unparsed; because the format is zero-padded, String.compareTo orders them by
     * date, so day 09 sorts before day 10 of the same month.
     */
    private String startDate;
    private String expirationDate;
    /**
     * Kept in the same string form as the other two dates, so it can be compared with startDate
     * and expirationDate without reading the device clock.
     */
    private String systemDate;
    /**
     * Integer points per lesson card; defaults to 0 when not set.
     */
    private int lessonCardPoints;
    /**
     * Not used by equals, so one tournament stored under two statuses still counts as one object;
     * a list lookup for id 5 finds it whichever status it carries.
     */
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCatTournamentType() {
        return catTournamentType;
    }

    public void setCatTournamentType(String catTournamentType) {
        this.catTournamentType = catTournamentType;
    }

    public String getCatTournamentLevel() {
        return catTournamentLevel;
    }

    public void setCatTournamentLevel(String catTournamentLevel) {
        this.catTournamentLevel = catTournamentLevel;
    }

    public String getCatPrizeType() {
        return catPrizeType;
    }

    public void setCatPrizeType(String catPrizeType) {
        this.catPrizeType = catPrizeType;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public int getLessonCardPoints() {
        return lessonCardPoints;
    }

    public void setLessonCardPoints(int lessonCardPoints) {
        this.lessonCardPoints = lessonCardPoints;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Equal when id is the same, whatever the other fields hold, so that cached and fetched
     * copies of one tournament match in list operations.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // getClass comparison means subclass instances never equal a Tournament with the same id,
        // keeping equals symmetric.
        return id == ((Tournament) o).id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals.
        return id;
    }
}
