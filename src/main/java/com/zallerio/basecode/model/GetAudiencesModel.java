package com.zallerio.basecode.model;

/**
 * Answer of dmp/audiences (the user's audience keywords). The app never reads its content.
 */
public class GetAudiencesModel {
}
