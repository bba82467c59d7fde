package domain

import ai.x.play.json.Encoders.encoder
import ai.x.play.json.Jsonx
import anorm.{Macro, RowParser}
import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json.JodaReads._
import play.api.libs.json.JodaWrites._
import play.api.libs.json._

case class HydrologicalStation(id: Double,
                               code: Option[String],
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
                               updateDate: Option[DateTime],
                               waterpointType: Option[String],
                               hydroObjectNature: Option[String],
                               declarationTownCode: Option[String])

object HydrologicalStation {

  val parser: RowParser[HydrologicalStation] = Macro.parser[HydrologicalStation]("codestation", "codehydro", "nom",
    "typestation", "datecreation", "datefermeture", "x", "y", "typeprojection", "altitude", "commentaires", "codecommune",
    "codecontact", "localisation", "codebassinversant", "nomcourseau", "codebassinversant2", "pk", "superficiebv",
    "ponctuel", "calculhydro", "codepays", "codequalitointer", "loginmaj", "datemaj", "typepointeau", "natureobjethydro",
    "codecommunedeclaration")

  implicit val hydrologicalStationFormat: Format[HydrologicalStation] = Jsonx.formatCaseClass[HydrologicalStation]

  val codeRead: Reads[Double] = (JsPath \ "code").read[Double]

  val idRead: Reads[Int] = (JsPath \ "id").read[Int]

  val waterShedCodeRead: Reads[Double] = (JsPath \ "code").read[Double]

  /** (user, station id, contact code) */
  val hydrologicalStationContactReads: Reads[(String, Double, Option[Int])] =
    ((JsPath \ "user").read[String] and
      (JsPath \ "id").read[Double] and
      (JsPath \ "contactCode").readNullable[Int]).tupled

  /** (user, station id, x, y, projection) */
  val hydrologicalStationLocalisationReads: Reads[(String, Double, Double, Double, Double)] =
    ((JsPath \ "user").read[String] and
      (JsPath \ "id").read[Double] and
      (JsPath \ "x").read[Double] and
      (JsPath \ "y").read[Double] and
      (JsPath \ "projection").read[Double]).tupled
}
