package domain.input

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import org.joda.time.DateTime
import play.api.libs.json.JodaReads._
import play.api.libs.json.JodaWrites._
import play.api.libs.json._

/**
 * A new station: its codestation and update date are given by the insertion.
 */
case class HydrologicalStationInput(code: Option[String],
                                    name: Option[String],
                                    stationType: Option[String],
                                    creation: Option[DateTime],
                                    close: Option[DateTime],
                                    x: Option[Double],
                                    y: Option[Double],
                                    projection: Option[Double],
                                    altitude: Option[Double],
                                    comment: Option[String],
                                    townCode: Option[String],
                                    contactCode: Option[Int],
                                    localization: Option[String],
                                    watershedCode: Option[Double],
                                    watercourseName: Option[String],
                                    watershedCode2: Option[Double],
                                    pk: Option[Double],
                                    watershedArea: Option[Double],
                                    ponctual: Option[Boolean],
                                    hydroCalculation: Option[Boolean],
                                    countryCode: Option[String],
                                    qualitointerCode: Option[Double],
                                    updateLogin: Option[String],
                                    waterpointType: Option[String],
                                    hydroObjectNature: Option[String])

object HydrologicalStationInput {

  implicit val hydrologicalStationInputFormat: Format[HydrologicalStationInput] =
    Jsonx.formatCaseClass[HydrologicalStationInput]
}
