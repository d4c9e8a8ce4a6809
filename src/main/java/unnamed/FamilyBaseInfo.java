package unnamed;

/** One entry of the user's family list. */
public class FamilyBaseInfo {
    /**
     * The family's details; null until set.
     */
    public ConfigRoot familyInfo;
}
