package guide.minecraft.skins.db.enumerations;

/**
 * A structure that enumerate the type of a tab (list, contacts, single page, rss, audio, video, image, mail)
 */
public enum TypeTab {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    LIST, CONTACTS, SINGLEPAGE, RSS, AUDIO, VIDEO, IMAGE, MAIL
}
