package unnamed;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

    public int state;
    
    /**
     * Looks for the closest type-10 object on the given side (0..3) of the collision box.
     * The returned array holds the step for that side at the side's index, 0 at index 4
     * when a side was scanned, and the index of the closest object (or -1) at index 5.
     */
    public static int[] findNearestCollision(short x, short y, short collX, short collY, short collW, short collH, short zone, short space, int cameraW, int cameraH, short[] world, short[][] objects, byte[][] propData)
    {
        // Indexes 0..3 hold the step for the side that was scanned and stay 0 for the others.
        // Index 4 stays 1 only when zone is not 0..3. Index 5 receives the chosen object index.
        int[] direction = new int[]{0, 0, 0, 0, 1, -1};
        int[] scanArea = new int[4];
        // Only gaps below 100 are recorded. Because the test is a strict "<", equal gaps keep the
        // object that comes first in objects.
        int proximity = 100;
        int nearestObject = -1;
        // Holds up to ten candidate indices, and -1 marks an empty slot. scanField[0] != -1
        // therefore means at least one candidate was found.
        int[] scanField = new int[10];
        int scanIndex = 0;
        for(int i = 0; i < scanField.length; i++)
        {
            scanField[i] = -1;
        }
        
        switch(zone)
        {
            case 0:
            {
                // The window is centred horizontally on the middle of the box and vertically on
                // its top edge (y * propData[0][5] + collY - collH). All values are scaled pixels.
                scanArea[0] = x * propData[0][4] + collX + collW / 2 - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW / 2 + cameraW;
                scanArea[2] = y * propData[0][5] + collY - collH - cameraH;
                scanArea[3] = y * propData[0][5] + collY - collH + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i < objects.length; i++)
                        {
                            // Objects whose [8] is -1 or whose type is not 10 are skipped. The
                            // upper vertical bound subtracts cameraH again, so only objects whose
                            // origin lies at or above the box top pass.
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3] - cameraH)
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }   
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The box is grown upward by space, and only objects touching that
                                // taller box are measured.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - (collH + space), collW, collH + space, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5], objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // This is the gap from the box top to the object's bottom edge
                                    // (origin plus [6]). For example, y=5, scale 16, collY=4 and
                                    // collH=20 put the top at 64. An object at y=2 with height 16
                                    // ends at 48, so the gap is 16. An overlap gives a negative
                                    // gap, which is clamped to 0.
                                    check = (y * propData[0][5] + collY - objects[scanField[n]][1] * propData[0][5]) - collH - objects[scanField[n]][6];
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (y * propData[0][5] + collY - objects[scanField[n]][1] * propData[0][5]) - collH - objects[scanField[n]][6];
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];
                                    }
                                } 
                            }
                        }
                        // The step is reported even when no object was found.
                        direction[0] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 1:
            {
                scanArea[0] = x * propData[0][4] + collX + collW / 2 - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW / 2 + cameraW;
                // Here the window is centred vertically on the box's bottom edge (y *
                // propData[0][5] + collY).
                scanArea[2] = y * propData[0][5] + collY - cameraH;
                scanArea[3] = y * propData[0][5] + collY + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The box keeps its top and is grown downward by space.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - collH, collW, collH + space, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // This is the gap from the box bottom to the object's top. For
                                    // example, a bottom at 84 and an object at 96 give 12.
                                    check = objects[scanField[n]][1] * propData[0][5] - (y * propData[0][5] + collY);
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = check;
                                        nearestObject = scanField[n];
                                    }
                                }
                            }
                        }
                        direction[1] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 2:
            {
                // The horizontal reach uses cameraH and the vertical reach uses cameraW, the
                // reverse of zones 0, 1 and 3.
                scanArea[0] = x * propData[0][4] + collX - cameraH;
                scanArea[1] = x * propData[0][4] + collX + cameraH;
                scanArea[2] = y * propData[0][5] + collY - collH / 2 - cameraW;
                scanArea[3] = y * propData[0][5] + collY - collH / 2 + cameraW;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            // The horizontal upper bound subtracts cameraH again, keeping only
                            // objects whose origin is at or left of the box's left edge.
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] - cameraH &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The box is shifted left by space and widened by the same amount,
                                // so it is grown leftward.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2] - space, world[1] * propData[0][5] + world[3] - collH, collW + space, collH, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // This measures from the box's left edge to the object's right
                                    // edge, which here also adds the object's [2].
                                    check = (x * propData[0][4] + collX - (objects[scanField[n]][0] * propData[0][4] + objects[scanField[n]][2])) - objects[scanField[n]][5];
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (x * propData[0][4] + collX - (objects[scanField[n]][0] * propData[0][4] + objects[scanField[n]][2])) - objects[scanField[n]][5];
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];   
                                    }
                                }
                            }
                        }
                        direction[2] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 3:
            {
                // The window is centred horizontally on the box's right edge.
                scanArea[0] = x * propData[0][4] + collX + collW - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW + cameraW;
                scanArea[2] = y * propData[0][5] + collY - collH / 2 - cameraH;
                scanArea[3] = y * propData[0][5] + collY - collH / 2 + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The box is widened by space on its right side.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - collH, collW + space, collH, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // This is the gap from the box's right edge to the object's
                                    // left edge.
                                    check = (objects[scanField[n]][0] * propData[0][4] - (x * propData[0][4] + collX)) - collW;
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (objects[scanField[n]][0] * propData[0][4] - (x * propData[0][4] + collX)) - collW;
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];
                                    }
                                }
                            }
                        }
                        direction[3] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            // For any other zone, the result is {0, 0, 0, 0, 1, -1}.
            default:
                break;
        }
        direction[5] = nearestObject;
        return direction;
    }

}
