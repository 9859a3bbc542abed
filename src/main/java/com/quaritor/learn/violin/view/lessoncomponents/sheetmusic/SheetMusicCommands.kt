/*
 * Builds the JavaScript that the sheet-music page runs to draw and move a highlight rectangle
 * behind the current note, recolor notes, scroll to the note's line, and report note ids and
 * positions back through the bridge object named Android. The script-tag constants are embedded in
 * the page and set up the shared "current-note-rect" element. The javascript: strings are loaded
 * later, each as one call, and they find that rectangle by its id. The highlight and scroll
 * functions therefore need the init script to have run first, or they skip the rectangle update.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

class SheetMusicCommands {
    companion object {

        /**
         * Runs on document ready through jQuery's $(function), so the page must load jQuery. It
         * sets the fill and stroke of every .note element to black, giving the highlight and reset
         * functions a known starting color.
         */
        private const val InitNoteColorsJSScript = """
            
                $(function(){
    
                 var allNotesElements = document.querySelectorAll('.note');
                    allNotesElements.forEach(element => {
                    
                        element.setAttribute("fill","black");
                        element.setAttribute("stroke", "black");
                    });              
                });                               
         
        """
        /**
         * Sizes the highlight from the bounding box of the first .note or .rest element. Width
         * grows by 125 and height by 350, and the origin shifts left 62 and up 175. For example, a
         * box at x 100 with width 40 gives a rect at x 38 with width 165. If the page already has
         * the rect, this only hides it. Otherwise it creates g#current-note holding the rect and
         * inserts it as the first child of the second svg's first element. It therefore paints
         * before, and beneath, the notes.
         */
        private const val InitCurrentNoteBoxJSScript = """
            
                $(function(){
    
                    var firstChildSVG = document.getElementsByTagName("svg")[1];
                    var svg = document.querySelectorAll('.note,.rest')[0];
                    let noteBox = svg.getBBox();
                    
                    let width = noteBox.width + 125;
                    let height = noteBox.height + 350;
                    let xOffset = 62;
                    let yOffset = 175;

                    let x = noteBox.x - xOffset;
                    let y = noteBox.y - yOffset;
                    
                    let svgNS = "http://www.w3.org/2000/svg";
                                       
                    let currentNoteRect = document.getElementById("current-note-rect");  
                        
                    if(currentNoteRect !== null) {
                                                                     
                        currentNoteRect.setAttribute("fill", "transparent");
                        currentNoteRect.setAttribute("stroke", "transparent");
                                                                       
                    } else {
                        let rectContainer = document.createElementNS(svgNS, "g");
                        rectContainer.setAttribute("id","current-note");
                               
                        let rect = document.createElementNS(svgNS, "rect");                   
                        rect.setAttribute("x", x);
                        rect.setAttribute("id","current-note-rect");
                        rect.setAttribute("y", y);
                        rect.setAttribute("width", width);
                        rect.setAttribute("height", height);
                        rect.setAttribute("fill", "transparent");
                        rect.setAttribute("stroke", "transparent");
    
                        rectContainer.appendChild(rect);
                                     
                        firstChildSVG.firstElementChild.insertBefore(rectContainer, firstChildSVG.firstElementChild.firstElementChild);                
                    }                                             
                });                                        
        """

        /**
         * Wraps the box setup and the color reset in one script tag for embedding in the page.
         * Each part registers its own ready handler.
         */
        const val InitJSScript = """
            <script>               
                
                $InitCurrentNoteBoxJSScript
                $InitNoteColorsJSScript
                                                                
            </script>
        """

        /**
         * Collects viewport-relative top and bottom edges of every .note, .rest and .mRest element
         * as two parallel arrays in document order. It passes both as JSON strings to
         * Android.onPrintOutNoteTopsAndBottoms. As an immediately invoked function, it runs
         * wherever it is placed.
         */
        const val printOutAllNoteTopsAndBottoms = """
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let tops = Array.from(notesList, element => element.getBoundingClientRect().top);                
                let bottoms = Array.from(notesList, element => element.getBoundingClientRect().bottom);
                
                Android.onPrintOutNoteTopsAndBottoms(JSON.stringify(tops), JSON.stringify(bottoms));
            })();
        """

        /**
         * Reports the id attribute of every .note, .rest and .mRest element, in document order, as
         * one JSON array. Elements without an id give null entries.
         */
        private const val printOutAllIds = """
            
            (function() {                
                let notesList = document.querySelectorAll('.note,.rest,.mRest');
               
                let list = Array.from(notesList, element => element.getAttribute("id"));
                Android.onPrintOutAllIds(JSON.stringify(list));
            })();
        """


        /**
         * Embeds both reporting functions in one script tag so the ids and positions are sent once
         * when the page parses it.
         */
        const val functions = """
            <script>
       
                $printOutAllIds
                $printOutAllNoteTopsAndBottoms
               
            </script>
        """

        /**
         * Prefixes a script with "javascript:" so it can be loaded as a javascript: URL. The
         * script is passed unchanged.
         */
        fun injectableFunction(function: String): String {
            return """
            javascript:$function
                """
        }

        /**
         * Colors the element whose id is currentNoteId. It deep-clones the element, sets fill and
         * stroke on the clone to the given color, and swaps the clone in for the original. The
         * clone keeps the same id, so later lookups by that id still find it. If no element has
         * that id, nothing happens.
         */
        fun updateCurrentNoteFillToElementJSInjectFunction(
            currentNoteId: String,
            color: String
        ): String {
            return """
            javascript:(function() {
    
                    var currentNoteElement = document.getElementById("$currentNoteId");
                    
                    if(currentNoteElement !== null) {

                        var parentElement = currentNoteElement.parentElement;
                        
                        var clonedCurrentNote = currentNoteElement.cloneNode(true);
                        clonedCurrentNote.setAttribute("fill", "$color");
                        clonedCurrentNote.setAttribute("stroke", "$color");
    
                        parentElement.replaceChild(clonedCurrentNote, currentNoteElement);
          
                    }
                        
                  })();
                """
        }

        /**
         * Moves the shared highlight rect to the current note using the same enlargement as the
         * init script, then shows it in #D9E6F4. The rect is only updated if the init script
         * created it. After that, it checks whether the note's bottom edge is below 80% of the
         * window height (800 px in a 1000 px window). If so, the ancestor four levels up is
         * treated as the note's system. The page scrolls by that system's viewport top minus the
         * first .system's document top. This leaves the system as far from the viewport top as the
         * first system sits from the document top, and Android.onScroll is then notified.
         */
        fun updateCurrentNoteToElementJSInjectFunction(currentNoteId: String): String {
            return """
            javascript:(function() {
    
                    var currentNoteElement = document.getElementById("$currentNoteId");
                    
                    if(currentNoteElement !== null) {
    
                        let noteBox = currentNoteElement.getBBox();
                        let left = noteBox.left;
                        let right = noteBox.right;
                        let top = noteBox.top;
                        let bottom = noteBox.bottom;
                        
                        let width = noteBox.width + 125;
                        let height = noteBox.height + 350;
                        let xOffset = 62;
                        let yOffset = 175;
    
                        let x = noteBox.x - xOffset;
                        let y = noteBox.y - yOffset;
                        
                        let svgNS = "http://www.w3.org/2000/svg";                    
                     
                        let rectContainer = document.getElementById("current-note-rect");  
                        
                        if(rectContainer !== null) {
                                               
                            rectContainer.setAttribute("x", x);
                            rectContainer.setAttribute("y", y);
                            rectContainer.setAttribute("width", width);
                            rectContainer.setAttribute("height", height);
                            rectContainer.setAttribute("fill", "#D9E6F4");
                            rectContainer.setAttribute("stroke", "#D9E6F4");                                                                           
                        }
                        
                        let noteBoxRelativeToViewPort = currentNoteElement.getBoundingClientRect();
                        let topBox = noteBoxRelativeToViewPort.bottom;
                        let heightBoundary = 0.80 * window.innerHeight;

                        if(topBox > heightBoundary) {
    
                            let system = currentNoteElement.parentElement.parentElement.parentElement.parentElement;                      
                            let systemTop = system.getBoundingClientRect().top;
                            
                            let systems = document.querySelectorAll('.system');
                          
                            let firstMeasureTop = systems[0].getBoundingClientRect().top + window.scrollY;
                            
                            let scrollByValue = systemTop - firstMeasureTop;
                            window.scrollBy({
                              top: scrollByValue,
                              left: 0,
                              behavior: 'smooth'
                            });
                            Android.onScroll();                        
                        }
                    }                                           
                  })();
                """
        }

        /**
         * Undoes the highlight state. It turns every .note black, hides the highlight rect if
         * present, and smoothly scrolls back to the top. It then calls Android.onScroll, just as
         * the highlight function does after it scrolls.
         */
        const val setAllNotesColorAndStrokeBlackJSInjectFunction = """
            javascript:(function() {
    
                    var allNotesElements = document.querySelectorAll('.note');
                    allNotesElements.forEach(element => {
                    
                        element.setAttribute("fill","black");
                        element.setAttribute("stroke", "black");
                    });
                    
                    let rectContainer = document.getElementById("current-note-rect");  
                        
                    if(rectContainer !== null) {
                                                                     
                        rectContainer.setAttribute("fill", "transparent");
                        rectContainer.setAttribute("stroke", "transparent");
                                                                       
                    }
                    
                    window.scrollTo({
                      top: 0,
                      left: 0,
                      behavior: 'smooth'
                    });
                  
                  Android.onScroll();  
                  })();
                """

    }
}
