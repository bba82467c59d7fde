/*
 * Declares a controller class with no constructor parameters and no members.
 */
package controllers

class CampaignController(){}
