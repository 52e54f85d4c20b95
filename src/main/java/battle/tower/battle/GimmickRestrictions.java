package battle.tower.battle;

/**
 * Which floors allow which battle gimmicks: higher floors unlock more.
 */
public class GimmickRestrictions {
    /** Battle gimmicks with the first floor that allows them. */
    public enum Gimmick {
        /**
         * Example: floor 11 allows TERA only, and floor 21 and up allow both.
         */
        TERA(11), DYNAMAX(21);

        private final int minFloor;

        Gimmick(int minFloor) {
            this.minFloor = minFloor;
        }
    }

    /**
     * Whether the gimmick is allowed on the floor.
     */
    public static boolean isGimmickAllowed(int floor, Gimmick gimmick) {
        // Any floor below 11, including 0 or a negative floor, allows nothing.
        return floor >= gimmick.minFloor;
    }
}
