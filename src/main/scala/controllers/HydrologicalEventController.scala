package controllers

import dao.itf.HydrologicalEventDao
import domain.HydrologicalEvent
import domain.input.HydrologicalEventInput
import fr.aquasys.rabbitmq.util.LogUtil
import javax.inject.Inject
import play.api.libs.functional.syntax._
import play.api.libs.json._
import _root_.util.ErrorUtil

/**
  * Event Controller
  */
class HydrologicalEventController  @Inject() (implicit logUtil: LogUtil, hydrologicalEventDao: HydrologicalEventDao) {
  /**
   * Reads "id" as a Double, so an integer such as {"id": 12} is accepted as 12.0, while a string
   * id fails validation.
   */
  val hydrologicalReads: Reads[Double] = (JsPath \ "id").read[Double]

  /**
   * Both fields are required; if either is missing or not a number, validation fails and the
   * caller gets error 400.
   */
  val hydrologicalEventReads: Reads[(Double, Double)] =
    ((JsPath \ "hydrologicalStationId").read[Double] and
      (JsPath \ "eventId").read[Double]).tupled

  /**
    * Get all event on a hydrological station
    * @param message : id of the station
    * @return list of event for the hydrological station
    */
  def getEvents(message : JsValue) : String = {
    message.validate[Double](hydrologicalReads).fold(
      error => {
        logUtil.error(s"Error validate Json to get Events :\n${JsError.toJson(error).toString()}")
        // Failures are returned as a JSON object with an "error" status code rather than thrown,
        // so callers must check the reply for that key.
        Json.obj("error" -> 400).toString()
      },
      code => {
        logUtil.info(s"Get Events for piezometer $code")
        Json.toJson(hydrologicalEventDao.find(code)).toString()
      }
    )
  }

  /**
    * Get all event of a campaign
    * @param message : code of the campaign
    * @return list of event for the campaign
    */
  def getEventsByCampaign(message : JsValue) : String = {
    // Unlike the station lookups, the campaign code is validated as an Int.
    message.validate[Int](HydrologicalEvent.codeCampaignRead).fold(
      error => {
        logUtil.error(s"Error validate Json to get Events by campaign code :\n${
          JsError.toJson(error).toString()}")
        Json.obj("error" -> 400).toString
      },
      code => {
        logUtil.info(s"Get Events for hydrological station by campaign code$code")
        Json.toJson(hydrologicalEventDao.findByCampaign(code)).toString()
      }
    )
  }
  /**
    * Get event for an hydrological station
    * @param message : id of the station and id of the event to get
    * @return the event for the station
    */
  def getEvent(message : JsValue) : String = {
    message.validate[(Double,Double)](hydrologicalEventReads).fold(
      error =>{
        logUtil.error(s"Error validate Json to get Event :\n${JsError.toJson(error).toString()}")
        Json.obj("error" -> 400).toString()
      },
      code =>{
        logUtil.info(s"Get event ${code._2} for hydrological station ${code._1}")
        Json.toJson(hydrologicalEventDao.find(code._1, code._2)).toString()
      }
    )}

  /**
    * Add an event in database
    * @param message : event to add
    * @return the id of the added event
    */
  def addEvent(message : JsValue) : String = {
    // The message must carry both the event and the user name; the user name is passed to insert.
    message.validate[(HydrologicalEventInput, String)](HydrologicalEventInput.hydrologicalEventReads).fold(
      error => {
        logUtil.error(s"Error validate Json to add Event :\n${JsError.toJson(error).toString()}")
        Json.obj("error" -> 400).toString()
      },
      ev => ev match { case (eventInput, user)=>
        val id = hydrologicalEventDao.insert(eventInput, user)
        logUtil.info(s"Insert new event for hydrological station : ${eventInput.code}")
        Json.obj("eventId" -> id).toString()
      }
    )
  }

  /**
    * Update an event
    * @param message : event to update and user
    * @return if the event was found and updated
    */
  def updateEvent(message : JsValue): String ={
    message.validate[(HydrologicalEvent,String)](HydrologicalEvent.hydrologicalEventUserReads).fold(
      error => {
        logUtil.error(s"Error validate Json to add Event :\n${JsError.toJson(error).toString()}")
        Json.obj("error" -> 400).toString()
      },
      ev => ev match {
        case (event,user)=>
          // Looks the event up first, so a missing event answers 404 instead of calling update.
          hydrologicalEventDao.find(event.code, event.number) match {
            case Some(_) =>
              hydrologicalEventDao.update(event, user)
              logUtil.info(s"Update event ${event.number} for piezometer : ${event.code}")
              // Success also uses the "error" key, with 200, so callers read the status from the
              // same field on every path.
              Json.obj("error" -> 200).toString()

            case _ =>
              logUtil.error(s"Can't update event cause not found event ${event.number} on hydrological station ${
                event.code}")
              Json.obj("error" -> 404).toString()
          }
      }
    )
  }

  /**
    * Delete event
    * @param message : id of the station and id of the event to delete
    * @return the number of deleted events
    */
  def deleteEvent(message : JsValue) : String = {
    message.validate[(Double, Double)](hydrologicalEventReads).fold(
      error => ErrorUtil.getJsonError(logUtil, "Can't get installation id or event id"),
      {
        // Replies in an update/insert/delete count format; update and insert are always 0, and
        // delete holds the DAO result.
        case (stationId, eventId) => Json.obj("update" -> 0, "insert" -> 0, "delete" ->  hydrologicalEventDao.delete(stationId, eventId)).toString()
      }
    )
  }
}
