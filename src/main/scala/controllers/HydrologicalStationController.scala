package controllers

import javax.inject.{Inject, Singleton}

import dao.itf.{HydrologicalMeasureDao, HydrologicalStationDao, WatermassHydrologicalLinkDao}
import domain.{HydrologicalStation, WatermassHydrologicalLink}
import fr.aquasys.rabbitmq.api.Producer
import play.api.libs.json._
import domain.input.HydrologicalStationInput
import domain.output.{StationOutput, StationWatermassOutput}
import _root_.util.ErrorUtil
import fr.aquasys.rabbitmq.util.LogUtil

/**
  * Controller for hydrological stations
  */
@Singleton
class HydrologicalStationController @Inject() (private[this] val hydrologicalStationDao: HydrologicalStationDao,
                                               private[this] val hydrologicalMeasureDao: HydrologicalMeasureDao,
                                               private[this] val watermassHydrologicalLinkDao: WatermassHydrologicalLinkDao,
                                               private[this] val logUtil: LogUtil) extends Producer {

  /**
    * Get all hydrological stations
    */
  def getAll(message: JsValue): String = {
    // The message content is not read; all stations are always returned.
    Json.toJson(hydrologicalStationDao.getAll()).toString()
  }

  /**
    * Get a hydrological station by its code.
    * Returns {"error": 404} when the station doesn't exist and {"error": 400} on invalid input.
    */
  def get(message: JsValue): String = {
    message.validate(HydrologicalStation.codeRead) fold (
      error => {
        logUtil.error("Can't get hydrological station:\n" + JsError.toJson(error).toString())
        // Invalid input is logged and answered with a 400 JSON body instead of being raised, so
        // every handler returns a string.
        Json.obj("error" -> 400).toString()
      },
      read => hydrologicalStationDao.get(read) match {
        case Some(hydrologicalStation) => Json.toJson(hydrologicalStation).toString()
        case None => Json.obj("error" -> 404).toString()
      }
      )
  }

  /**
    * Create a hydrological station.
    * Returns the number of line(s) created and the id of the creation.
    */
  def createHydrologicalStation(message: JsValue): String = {
    message.validate[HydrologicalStationInput].fold(
      error => {
        ErrorUtil.getJsonError(logUtil, "Can't validate hydrologicalStation object from json input.")
      },
      hydrologicalStationInput => hydrologicalStationDao.insert(hydrologicalStationInput) match {
        case None =>
          ErrorUtil.getJsonError(logUtil, "Error during hydrologicalStation database insertion")
        // The reply has the same update/insert/delete counter shape as update and delete, plus the
        // new id. A None from the DAO means the insert failed.
        case Some((result, id)) => Json.obj(
          "update" -> 0,
          "insert" -> result,
          "delete" -> 0,
          "id" -> id).toString()
      })
  }

  /**
    * Update a hydrological station.
    * Returns the number of line(s) updated.
    */
  def updateHydrologicalStation(message: JsValue): String = {
    // Update reads a full HydrologicalStation, while create reads HydrologicalStationInput, so the
    // two take different JSON shapes.
    message.validate[HydrologicalStation].fold(
      error => {
        ErrorUtil.getJsonError(logUtil, "Can't validate hydrologicalStation object from json input.")
      },
      hydrologicalStation => Json.obj(
        "update" -> hydrologicalStationDao.update(hydrologicalStation),
        "insert" -> 0,
        "delete" -> 0).toString())
  }

  /**
    * Delete a hydrological station.
    * Returns the number of line(s) deleted.
    */
  def deleteHydrologicalStation(message: JsValue): String = {
    // Delete is keyed by id, while get and getHydrologicalMeasures are keyed by code.
    message.validate(HydrologicalStation.idRead).fold(
      error => {
        ErrorUtil.getJsonError(logUtil, "Can't get id from json input.")
      },
      id => Json.obj(
        "update" -> 0,
        "insert" -> 0,
        "delete" -> hydrologicalStationDao.delete(id)).toString())
  }

  /**
    * Get all hydrological stations of a watershed
    */
  def getHydrologicalStationsByWaterShed(message: JsValue): String = {
    message.validate(HydrologicalStation.waterShedCodeRead) match {
      case JsSuccess(code, _) =>
        // An unknown watershed code gives an empty JSON array, not a 404.
        val hydroList = hydrologicalStationDao.getByWaterShed(code)
        val stationList = for (h <- hydroList) yield StationOutput.toStationOutput(h)
        Json.toJson(stationList).toString()
      case err: JsError =>
        logUtil.error("Error validate Json to get hydrological stations by watershed code :\n" + JsError.toJson(err).toString())
        Json.obj("error" -> 400).toString()
    }
  }

  /**
    * Get all hydrological stations linked to a watermass
    */
  def getHydrologicalStationsByWatermass(message: JsValue): String = {
    message.validate(WatermassHydrologicalLink.watermassCode) match {
      case JsSuccess(code, _) =>
        // Only stations that have a row in the watermass link table are returned. An unknown
        // watermass gives an empty JSON array, not a 404.
        val hydroList = watermassHydrologicalLinkDao.getByWatermass(code)
        val stationList = for (h <- hydroList) yield StationWatermassOutput.toStationWatermassOutput(h)
        Json.toJson(stationList).toString()
      case err: JsError =>
        logUtil.error("Error validate Json to get hydrological stations by watermass code :\n" + JsError.toJson(err).toString())
        Json.obj("error" -> 400).toString()
    }
  }

  /**
    * Get all measures of a hydrological station.
    * Returns {"error": 404} when the station doesn't exist and {"error": 400} on invalid input.
    */
  def getHydrologicalMeasures(message: JsValue): String = {
    message.validate(HydrologicalStation.codeRead) fold (
      error => {
        logUtil.error("Error validate Json to get Hydrological station :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString()
      },
      id => hydrologicalStationDao.get(id) match {
        case None =>
          logUtil.error("HydrologicalStation " + id + " not found")
          Json.obj("error" -> 404).toString()
        case Some(hydrologicalStation) =>
          // Measures are looked up by the station's id, passed through Int and then turned into a
          // string, not by the code received in the message.
          val code = hydrologicalStation.id.toInt.toString
          val measures = hydrologicalMeasureDao.getAllHydrologicalMeasure(code)
          logUtil.info("Found " + measures.size + " hydrological measure for code " + code)
          Json.toJson(measures).toString()
      }
      )
  }

  /**
    * Update the contact of a hydrological station.
    * Returns the number of line(s) updated, or {"error": 400} on invalid input.
    */
  def updateContact(message: JsValue): String = {
    message.validate(HydrologicalStation.hydrologicalStationContactReads) fold (
      error => {
        logUtil.error("Error validate Json to get Hydrological station id :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString()
      },
      codes => Json.obj(
        "update" -> hydrologicalStationDao.updateContact(codes._1, codes._2,codes._3),
        "insert" -> 0)  toString())
  }

  /**
    * Update the localisation of a hydrological station.
    * Returns the number of line(s) updated, or {"error": 400} on invalid input.
    */
  def updateLocalisation(message: JsValue): String = {
    message.validate(HydrologicalStation.hydrologicalStationLocalisationReads) fold (
      error => {
        logUtil.error("Error validate Json to get Hydrological station id and localisation :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString()
      },
      locs => Json.obj(
        "update" -> hydrologicalStationDao.updateLocalisation(locs._1, locs._2, locs._3, locs._4, locs._5),
        "insert" -> 0)  toString())
  }
}
