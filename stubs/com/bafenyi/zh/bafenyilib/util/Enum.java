// Stand-in for the maker's library (com.bafenyi.zh.bafenyilib.util.Enum): the value types its
// methods hand to callers.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    /**
     * Which of the maker's web pages BFYMethod.openUrl opens.
     */
    public enum UrlType {
        UrlTypeFeedBack,
        UrlTypeMoreApp
    }

    /**
     * Which prompt BFYMethod.showScoreOrShare asks the app to show.
     */
    public enum ShowActiveWindowType {
        ShowActiveWindowTypeScore,
        ShowActiveWindowTypeShare
    }

    /**
     * What BFYMethod.getUpdateType found: no update, or one that must be installed.
     */
    public enum ShowUpdateType {
        ShowUpdateTypeNone,
        ShowUpdateTypeForceUpdate
    }
}
