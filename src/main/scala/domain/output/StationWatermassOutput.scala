package domain.output

import domain.WatermassHydrologicalLink
import play.api.libs.json._

case class StationWatermassOutput(id: Double, watermassCode: String)

object StationWatermassOutput {

  implicit val stationWatermassOutputWrites: Writes[StationWatermassOutput] = Json.writes[StationWatermassOutput]

  def toStationWatermassOutput(link: WatermassHydrologicalLink): StationWatermassOutput =
    StationWatermassOutput(link.stationId, link.watermassCode)
}
