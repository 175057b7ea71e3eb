/*
 * Holds one club member's totals in a language version (points, pet and the raw skill list) plus a
 * per-level grouping of those skills that is attached afterwards through setProcessedSkills rather
 * than arriving with the other fields.
 */
package bo.oei.xinka.lenguas.models.club;

import android.util.SparseArray;

import bo.oei.xinka.lenguas.models.stats.Skill;
import bo.oei.xinka.lenguas.models.stats.UserSkillsByLevel;

import java.util.List;

/**
 * Progress of a club member in one language version. processedSkills groups skills by
 * level and is filled by LessonHelper.prepareClubMemberVersions.
 */
public class ClubMemberVersion {
    private int idVersion;
    private String language;
    private String course;
    private int points;
    private String petImage;
    private int petLevel;
    private List<Skill> skills;
    /**
     * Marked transient so serialization that honours the keyword skips it; it stays null until
     * setProcessedSkills is called, so readers must handle null.
     */
    private transient SparseArray<UserSkillsByLevel> processedSkills;

    public int getIdVersion() {
        return idVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getCourse() {
        return course;
    }

    public int getPoints() {
        return points;
    }

    public String getPetImage() {
        return petImage;
    }

    public int getPetLevel() {
        return petLevel;
    }

    public List<Skill> getSkills() {
        return skills;
    }

    public SparseArray<UserSkillsByLevel> getProcessedSkills() {
        return processedSkills;
    }

    public void setProcessedSkills(SparseArray<UserSkillsByLevel> processedSkills) {
        this.processedSkills = processedSkills;
    }
}
