/*
 * Skill progress as a type, a total and a completed count plus a level number; the factory also
 * makes header rows that reuse these fields as markers.
 */
package bo.oei.xinka.lenguas.models.stats;

/**
 * Progress of a club member in one skill (ESCRITURA, LECTURA, AUDITIVA) of a level.
 */
public class Skill {
    private String catSkillType;
    private int total;
    private int completed;
    /**
     * Neither constructor sets it, so it stays 0 unless filled from outside the constructors.
     */
    private int level;

    public Skill() {
    }

    public Skill(String catSkillType, int total, int completed) {
        this.catSkillType = catSkillType;
        this.total = total;
        this.completed = completed;
    }

    public String getCatSkillType() {
        return catSkillType;
    }

    public int getTotal() {
        return total;
    }

    public int getCompleted() {
        return completed;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A header row for a level: the level in catSkillType, a total of -1 and a completed count
     * of 1, the marks by which the skills list tells headers from skills.
     */
    public static Skill createLevelSkill(int level) {
        // For level 2 this gives catSkillType "2", total -1 and completed 1; the level field stays
        // 0, so a header's level is read back from catSkillType, not getLevel.
        return new Skill(String.valueOf(level), -1, 1);
    }
}
