package domain.output

import domain.HydrologicalStation
import play.api.libs.json._

case class StationOutput(id: Double, code: Option[String], name: Option[String])

object StationOutput {

  implicit val stationOutputWrites: Writes[StationOutput] = Json.writes[StationOutput]

  def toStationOutput(station: HydrologicalStation): StationOutput = StationOutput(station.id, station.code, station.name)
}
